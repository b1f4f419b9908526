/*
 * Adapter for the list of saved login records: each row shows a LoginUser name and a delete
 * control, and the adapter itself listens for clicks on both. getView stores the row position in
 * the tag of each clickable view, and onClick reads it back to call onItemClick or onItemDelete on
 * the AccountListListener. The list is held by reference, so a caller that changes it has to
 * notify the adapter itself.
 */
package com.EldaLio.module.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.user.LoginUser;

import java.util.List;

/**
 * 登录记录下拉列表：每行显示账号，点击账号选中，点击删除移除该记录
 */
public class AccountListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Held as given, not copied; null is allowed, and getCount treats it as an empty list.
     */
    private List<LoginUser> users;
    private AccountListListener listener;

    public AccountListAdapter(List<LoginUser> users) {
        super();
        this.users = users;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the records carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountHolder holder;
        // Views and listeners are set up only when a row is first inflated; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            Context context = parent.getContext();
            convertView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context,
                    "l_item_account_list"), parent, false);
            holder = new AccountHolder();
            holder.name = convertView.findViewById(ResourceHelper.getIdRes(context, "l_item_account_name"));
            holder.delete = convertView.findViewById(ResourceHelper.getIdRes(context, "l_item_account_delete"));
            holder.name.setOnClickListener(this);
            holder.delete.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (AccountHolder) convertView.getTag();
        }
        LoginUser user = users.get(position);
        // A null entry shows an empty name instead of throwing.
        holder.name.setText(user == null ? "" : user.getName());
        // 行号放在被点击的View上，点击时取回
        holder.name.setTag(position);
        // The tags are rewritten on every bind, because a recycled row may now show a different
        // position.
        holder.delete.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener is set or when the tag is not a position, for
        // example on a view that was never bound.
        if (listener == null || !(v.getTag() instanceof Integer)) {
            return;
        }
        int position = (Integer) v.getTag();
        // Only the delete id removes a record; any other tagged view, that is, the name, counts as
        // a selection.
        if (v.getId() == ResourceHelper.getIdRes(v.getContext(), "l_item_account_delete")) {
            listener.onItemDelete(position);
        } else {
            listener.onItemClick(position);
        }
    }

    public void setListener(AccountListListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setListener; both set the single listener field.
     */
    public void setAccountListListener(AccountListListener listener) {
        setListener(listener);
    }

    /**
     * Cache of the row's views, kept in the row's tag.
     */
    class AccountHolder {
        TextView name;
        View delete;
    }

    public interface AccountListListener {
        /**
         * 点击了某一行的账号
         */
        void onItemClick(int position);

        /**
         * 点击了某一行的删除
         */
        void onItemDelete(int position);
    }
}
