/*
 * Lists either game servers or roles and hands the tapped item to an OnItemSelectListener. The
 * constructor stores the lists. onCreate inflates the layout, wires the close button and calls
 * populateList, which chooses the title, adapter and item-click listener from whichever list is
 * non-null. Both adapters share one row layout and reuse row views through a view holder kept in
 * each view's tag.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.net.dao.GameServerDao;
import com.EldaLio.net.dao.RoleDao;

import java.util.List;

public class ServerOrRoleListDialog extends Dialog {
    /**
     * Callers pass one list and null for the other. populateList checks the server list first, so
     * if both were non-null the role list's title and adapter would replace the server ones.
     */
    List<GameServerDao> serverList;
    List<RoleDao> roleList;
    OnItemSelectListener listener;
    private Context context;
    private ListView listView;
    private ServerAdapter serverAdapter;
    private RoleAdapter roleAdapter;
    private TextView titleText;
    private ImageView closeButton;

    public ServerOrRoleListDialog(@NonNull Context context, @NonNull OnItemSelectListener selectListener, List<GameServerDao> serverList, List<RoleDao> roleList) {
        // Looks up the OkGame_Dialog_theme style by name and delegates to the themed constructor,
        // which stores the listener and context.
        this(context, ResourceHelper.getResourceId(context, "OkGame_Dialog_theme", "style"), selectListener);
        this.serverList = serverList;
        this.roleList = roleList;
    }

    public ServerOrRoleListDialog(@NonNull Context context, int themeResId, OnItemSelectListener selectListener) {
        super(context, themeResId);
        listener = selectListener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "l_dialog_server_or_role_list_k", "layout"), null);
        listView = contentView.findViewById(ResourceHelper.getIdRes(context, "k_dialog_server_or_role_listView"));
        titleText = contentView.findViewById(ResourceHelper.getIdRes(context, "k_dialog_server_or_role_text"));
        closeButton = contentView.findViewById(ResourceHelper.getIdRes(context, "k_dialog_server_or_role_close"));
        closeButton.setOnClickListener(new CloseClickListener(this));
        // populateList uses listView and titleText, so it must run after the lookups above.
        populateList();
        setContentView(contentView);
    }

    /**
     * 填充区服列表或角色列表
     */
    private void populateList() {
        // A non-null but empty list sets the title but attaches no adapter, leaving the list
        // blank. The null check on each adapter means a repeated call keeps the adapter built
        // first.
        if (serverList != null) {
            titleText.setText("选择区服");
            if (serverAdapter == null && serverList.size() > 0) {
                serverAdapter = new ServerAdapter(serverList);
                listView.setAdapter(serverAdapter);
                // Item clicks go to listener objects that hold this dialog, one kind per list
                // mode.
                listView.setOnItemClickListener(new ServerItemClickListener(this));
            }
        }
        if (roleList != null) {
            titleText.setText("选择角色");
            if (roleAdapter == null && roleList.size() > 0) {
                roleAdapter = new RoleAdapter(roleList);
                listView.setAdapter(roleAdapter);
                listView.setOnItemClickListener(new RoleItemClickListener(this));
            }
        }
    }

    /**
     * One callback per list mode: servers report through onServerSelected, roles through
     * onRoleSelected.
     */
    public interface OnItemSelectListener {
        void onServerSelected(GameServerDao server);

        void onRoleSelected(RoleDao role);
    }

    private class ServerAdapter extends BaseAdapter {

        private List<GameServerDao> servers;

        public ServerAdapter(List<GameServerDao> servers) {
            this.servers = servers;
        }

        @Override
        public int getCount() {
            // Reads the list it was given at construction, so it reflects later changes made to
            // that same list object.
            return servers.size();
        }

        @Override
        public Object getItem(int position) {
            return getServerAt(position);
        }

        public GameServerDao getServerAt(int position) {
            return servers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; no stable ids are kept.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ServerViewHolder viewHolder;
            // A new row is inflated with the parent for its layout params but is not attached, and
            // its holder is stored in the tag. A recycled row takes its holder back from the tag,
            // which skips the id lookup.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(ResourceHelper.getLayoutRes(parent.getContext(), "l_item_server_and_role_select_k"), parent, false);
                viewHolder = new ServerViewHolder();
                viewHolder.nameText = convertView.findViewById(ResourceHelper.getIdRes(parent.getContext(), "k_item_server_role_select_text"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ServerViewHolder) convertView.getTag();
            }
            GameServerDao server = servers.get(position);
            // A null entry leaves a recycled row showing whatever name it held before.
            if (server != null) {
                viewHolder.nameText.setText(server.getName());
            }
            return convertView;
        }

        class ServerViewHolder {
            TextView nameText;
        }
    }

    private class RoleAdapter extends BaseAdapter {

        private List<RoleDao> roles;

        public RoleAdapter(List<RoleDao> roles) {
            this.roles = roles;
        }

        @Override
        public int getCount() {
            return roles.size();
        }

        @Override
        public Object getItem(int position) {
            return getRoleAt(position);
        }

        public RoleDao getRoleAt(int position) {
            return roles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RoleViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(ResourceHelper.getLayoutRes(parent.getContext(), "l_item_server_and_role_select_k"), parent, false);
                viewHolder = new RoleViewHolder();
                viewHolder.nameText = convertView.findViewById(ResourceHelper.getIdRes(parent.getContext(), "k_item_server_role_select_text"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RoleViewHolder) convertView.getTag();
            }
            // Mirrors ServerAdapter.getView step for step, differing only in the item type, so a
            // null role likewise keeps the recycled row's old name.
            RoleDao role = roles.get(position);
            if (role != null) {
                viewHolder.nameText.setText(role.getName());
            }
            return convertView;
        }

        class RoleViewHolder {
            TextView nameText;
        }
    }
}
