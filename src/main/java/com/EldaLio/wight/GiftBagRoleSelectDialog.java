/*
 * Presents a two-row picker for a game server and a role, with cancel and confirm buttons, and
 * reports the outcome through OnRoleSelectListener. Tapping a row opens a ServerOrRoleListDialog
 * over the held server or role list. The role row opens only once hasServer is true. The choices
 * live in selectedServer and selectedRole, which the six-argument constructor can preset and
 * onCreate then displays. Confirm passes both to onConfirm and dismisses, but only when each is
 * non-null with a non-empty id.
 */
package com.EldaLio.wight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EldaLio.core.SdkManager;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.net.dao.GameServerDao;
import com.EldaLio.net.dao.RoleDao;

import java.util.ArrayList;
import java.util.List;

public class GiftBagRoleSelectDialog extends Dialog implements View.OnClickListener {
    Context context;
    OnRoleSelectListener listener;
    /**
     * hasServer and hasRole start false, and onCreate sets them true only when a preselected
     * server or role is present. onClick reads hasServer to decide whether the role row may open.
     */
    boolean hasServer = false;
    boolean hasRole = false;
    /**
     * Both lists are held by reference as passed. Once roleList exists, setRoleList refills it in
     * place rather than replacing it.
     */
    private List<GameServerDao> serverList;
    private List<RoleDao> roleList;
    /**
     * Holds the most recently opened list dialog. Each row click replaces it, and
     * onDetachedFromWindow dismisses whichever one is still referenced.
     */
    private ServerOrRoleListDialog serverOrRoleDialog;
    TextView serverText;
    TextView roleText;
    private RelativeLayout serverLayout;
    private RelativeLayout roleLayout;
    private TextView cancelButton;
    private TextView ensureButton;
    GameServerDao selectedServer;
    RoleDao selectedRole;

    public GiftBagRoleSelectDialog(@NonNull Context context, int themeResId, OnRoleSelectListener selectListener) {
        super(context, themeResId);
        listener = selectListener;
        this.context = context;
    }

    public GiftBagRoleSelectDialog(@NonNull Context context, @NonNull OnRoleSelectListener selectListener, List<GameServerDao> serverList, List<RoleDao> roleList) {
        // Looks up the OkGame_Dialog_theme style by name and delegates to the themed constructor.
        // Either list may be null, in which case clicking the matching row shows a toast instead
        // of a list.
        this(context, ResourceHelper.getResourceId(context, "OkGame_Dialog_theme", "style"), selectListener);
        this.serverList = serverList;
        this.roleList = roleList;
    }

    public GiftBagRoleSelectDialog(@NonNull Context context, @NonNull OnRoleSelectListener selectListener, List<GameServerDao> serverList, List<RoleDao> roleList, GameServerDao currentSelectedServer, RoleDao currentSelectedRole) {
        this(context, ResourceHelper.getResourceId(context, "OkGame_Dialog_theme", "style"), selectListener);
        this.serverList = serverList;
        this.roleList = roleList;
        // With these preset, onCreate shows their names in the theme blue colour and marks them as
        // chosen, so the user can confirm without opening either list.
        this.selectedServer = currentSelectedServer;
        this.selectedRole = currentSelectedRole;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and then set as the content, so every view lookup
        // below runs against this one inflated tree.
        View contentView = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "l_dialog_gift_bag_role_select_k", "layout"), null);
        serverText = contentView.findViewById(ResourceHelper.getIdRes(context, "k_dialog_gift_bag_select_server"));
        roleText = contentView.findViewById(ResourceHelper.getIdRes(context, "k_dialog_gift_bag_select_role"));
        if(selectedServer!=null) {
            serverText.setText(selectedServer.getName());
            serverText.setTextColor(context.getResources().getColor(ResourceHelper.getColorRes(context, "okgame_theme_blue")));
            hasServer = true;
        }
        if(selectedRole!=null) {
            roleText.setText(selectedRole.getName());
            roleText.setTextColor(context.getResources().getColor(ResourceHelper.getColorRes(context, "okgame_theme_blue")));
            hasRole = true;
        }
        serverLayout = contentView.findViewById(ResourceHelper.getIdRes(context, "k_dialog_gift_bag_select_sever_rl"));
        roleLayout = contentView.findViewById(ResourceHelper.getIdRes(context, "k_dialog_gift_bag_select_role_rl"));
        serverLayout.setOnClickListener(this);
        roleLayout.setOnClickListener(this);
        cancelButton = contentView.findViewById(ResourceHelper.getIdRes(context, "k_dialog_gift_bag_select_cancel"));
        ensureButton = contentView.findViewById(ResourceHelper.getIdRes(context, "k_dialog_gift_bag_select_ensure"));
        cancelButton.setOnClickListener(this);
        ensureButton.setOnClickListener(this);
        setContentView(contentView);
    }

    /**
     * Runs when the dialog's window goes away. Dismissing the child list here keeps it from
     * outliving this dialog, and clearing the reference lets a later row click build a fresh one.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(serverOrRoleDialog!=null) {
            serverOrRoleDialog.dismiss();
            serverOrRoleDialog = null;
        }
    }

    /**
     * Null or empty input empties the held list, creating it first if needed, so a later role-row
     * click finds size zero and shows the no-roles toast. Because clear() acts on the list object
     * held, a list given to a constructor is emptied too. Example: held [A,B] and argument null
     * gives []; argument [C] gives [C].
     */
    public void setRoleList(List<RoleDao> roleList) {
        if(roleList == null || roleList.size()<=0) {
            if(this.roleList==null) {
                this.roleList = new ArrayList<>();
            }
            this.roleList.clear();
            return;
        }
        if(this.roleList==null) {
            this.roleList = new ArrayList<>();
        }
        roleList = new ArrayList<>(roleList); // a copy: the argument may be this.roleList itself
        this.roleList.clear();
        this.roleList.addAll(roleList);
    }

    /**
     * Dispatches on the view id, comparing against ids looked up by name on each click. Four ids
     * are handled, and any other view does nothing.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceHelper.getIdRes(getContext(), "k_dialog_gift_bag_select_cancel")) {
            // Cancel notifies and dismisses only when a listener is set; with no listener the
            // click does nothing.
            if(listener!=null){
                listener.onCancel();
                dismiss();
            }
        } else if(v.getId() == ResourceHelper.getIdRes(getContext(), "k_dialog_gift_bag_select_ensure")) {
            if(listener!=null) {
                // A server counts as chosen only if the object exists and its id is non-empty, and
                // the role gets the same two checks. Each failure shows a toast and returns
                // without dismissing.
                if(selectedServer!=null) {
                    if(TextUtils.isEmpty(selectedServer.getId())) {
                        ToastUtil.showToast(SdkManager.getInstance().currentActivity, "请选择区服", false);
                        return;
                    }
                } else {
                    ToastUtil.showToast(SdkManager.getInstance().currentActivity, "请选择区服", false);
                    return;
                }
                if(selectedRole!=null) {
                    if(TextUtils.isEmpty(selectedRole.getId())) {
                        ToastUtil.showToast(SdkManager.getInstance().currentActivity, "请选择角色", false);
                        return;
                    }
                } else {
                    ToastUtil.showToast(SdkManager.getInstance().currentActivity, "请选择角色", false);
                    return;
                }
                // Reached only when both checks pass. The listener gets the objects as held, and
                // then the dialog closes.
                listener.onConfirm(selectedServer, selectedRole);
                dismiss();
            }
        } else if(v.getId() == ResourceHelper.getIdRes(getContext(), "k_dialog_gift_bag_select_sever_rl")) {
            // A null or empty server list shows a toast instead of opening a list.
            if(serverList!=null && serverList.size()>0) {
                serverOrRoleDialog = new ServerOrRoleListDialog(context, new ServerSelectCallback(this), serverList, null);
                // The list dialog is built either way, but it is shown only when the context is an
                // Activity that is not finishing, since showing a dialog on a finishing Activity's
                // window can fail.
                if(context!=null && context instanceof Activity && !((Activity) context).isFinishing()) {
                    serverOrRoleDialog.show();
                }
            } else {
                ToastUtil.showToast(SdkManager.getInstance().currentActivity, "没有区服信息", false);
            }
        } else if(v.getId() == ResourceHelper.getIdRes(getContext(), "k_dialog_gift_bag_select_role_rl")) {
            // The role row first requires hasServer. After that, a null or empty role list shows a
            // toast saying the server has no roles.
            if(!hasServer) {
                ToastUtil.showToast(SdkManager.getInstance().currentActivity, "请选择区服", false);
                return;
            }
            if(roleList!=null && roleList.size()>0) {
                serverOrRoleDialog = new ServerOrRoleListDialog(context, new RoleSelectCallback(this), null, roleList);
                if(context!=null && context instanceof Activity && !((Activity) context).isFinishing()) {
                    serverOrRoleDialog.show();
                }
            } else {
                ToastUtil.showToast(SdkManager.getInstance().currentActivity, "当前区服无角色", false);
            }
        }
    }

    public interface OnRoleSelectListener {
        void onConfirm(GameServerDao server, RoleDao role);
        void onServerSelected(GameServerDao server);
        void onCancel();
    }
}
