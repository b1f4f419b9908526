/*
 * Handles rows of the switch-account list by position in savedUsers. A tap closes the list and
 * passes the whole saved user to the record listener. A delete is handed to the delete listener
 * without a prompt here.
 */
package com.EldaLio.wight;

import com.EldaLio.module.login.adapter.AccountListAdapter;
import com.EldaLio.user.LoginUser;

class SwitchPopupItemListener implements AccountListAdapter.AccountListListener {

    final SwitchAccountPopupEditText popupEditText;

    SwitchPopupItemListener(SwitchAccountPopupEditText popupEditText) {
        this.popupEditText = popupEditText;
    }

    @Override
    public void onItemClick(int position) {
        LoginUser user = popupEditText.savedUsers.get(position);
        popupEditText.dismissPopup();
        if (popupEditText.recordClickListener != null) {
            popupEditText.recordClickListener.onRecordClick(user);
        }
    }

    @Override
    public void onItemDelete(int position) {
        if (popupEditText.deleteUserListener != null) {
            // With no delete listener set, the delete tap does nothing.
            popupEditText.deleteUserListener.onDeleteUser(popupEditText.savedUsers.get(position));
        }
    }
}
