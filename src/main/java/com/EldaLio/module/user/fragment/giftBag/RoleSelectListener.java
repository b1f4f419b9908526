/*
 * Relays the server and role dialog's choices to GiftBagDetailFragment. It writes the fragment's
 * mSelectedServer and mSelectedRole fields and calls the fragment's presenter directly. Picking a
 * server asks for that server's roles, and confirming both claims the gift bag identified by
 * mGiftBagId.
 */
package com.EldaLio.module.user.fragment.giftBag;

import com.EldaLio.net.dao.GameServerDao;
import com.EldaLio.net.dao.RoleDao;
import com.EldaLio.wight.GiftBagRoleSelectDialog;

/**
 * A chosen server asks for its roles; confirming server and role claims the gift bag.
 */
class RoleSelectListener implements GiftBagRoleSelectDialog.OnRoleSelectListener {

    final GiftBagDetailFragment fragment;

    RoleSelectListener(GiftBagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServerSelected(GameServerDao server) {
        fragment.mSelectedServer = server;
        // The role is cleared because a role chosen for the previous server does not belong to the
        // new one.
        fragment.mSelectedRole = null;
        fragment.mPresenter.getServerRoleList(fragment.getActivity(), server.getId());
    }

    @Override
    public void onConfirm(GameServerDao server, RoleDao role) {
        fragment.mSelectedServer = server;
        fragment.mSelectedRole = role;
        // getGiftBag reads the IDs and names of both the server and the role, so the dialog must
        // confirm with neither of them null.
        fragment.mPresenter.getGiftBag(fragment.getActivity(), fragment.mGiftBagId, server, role);
    }

    @Override
    public void onCancel() {
    }
}
