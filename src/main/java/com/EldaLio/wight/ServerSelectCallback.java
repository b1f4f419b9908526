package com.EldaLio.wight;

import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.net.dao.GameServerDao;
import com.EldaLio.net.dao.RoleDao;

/**
 * A server picked from the list: shown in theme blue, the earlier role is cleared (roles belong to
 * a server) and the owner is told so it can fetch the server's roles.
 */
class ServerSelectCallback implements ServerOrRoleListDialog.OnItemSelectListener {

    final GiftBagRoleSelectDialog dialog;

    ServerSelectCallback(GiftBagRoleSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onServerSelected(GameServerDao server) {
        dialog.selectedServer = server;
        dialog.serverText.setText(server.getName());
        dialog.serverText.setTextColor(dialog.context.getResources().getColor(ResourceHelper.getColorRes(dialog.context, "okgame_theme_blue")));
        dialog.hasServer = true;
        // The empty text lets the layout's hint show again.
        dialog.selectedRole = null;
        dialog.roleText.setText("");
        dialog.hasRole = false;
        dialog.setRoleList(null);
        if (dialog.listener != null) {
            dialog.listener.onServerSelected(server);
        }
    }

    @Override
    public void onRoleSelected(RoleDao role) {
    }
}
