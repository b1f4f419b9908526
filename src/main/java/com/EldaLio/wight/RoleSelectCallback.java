package com.EldaLio.wight;

import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.net.dao.GameServerDao;
import com.EldaLio.net.dao.RoleDao;

/**
 * A role picked from the list: shown in theme blue and kept for the confirm button.
 */
class RoleSelectCallback implements ServerOrRoleListDialog.OnItemSelectListener {

    final GiftBagRoleSelectDialog dialog;

    RoleSelectCallback(GiftBagRoleSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onServerSelected(GameServerDao server) {
    }

    @Override
    public void onRoleSelected(RoleDao role) {
        dialog.selectedRole = role;
        dialog.roleText.setText(role.getName());
        dialog.roleText.setTextColor(dialog.context.getResources().getColor(ResourceHelper.getColorRes(dialog.context, "okgame_theme_blue")));
        dialog.hasRole = true;
    }
}
