/*
 * Confirmation callback that holds one saved user's name and password. On confirm it asks the
 * popup edit text to delete that user; cancel does nothing.
 */
package com.EldaLio.wight;

import com.EldaLio.dialog.DialogManager;

class AccountDeleteConfirmListener implements DialogManager.TipListener {

    private final AccountPopupEditText popupEditText;
    final String userName;
    final String password;

    AccountDeleteConfirmListener(AccountPopupEditText popupEditText, String userName, String password) {
        this.popupEditText = popupEditText;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void onEnsure() {
        popupEditText.deleteUser(userName, password);
    }

    @Override
    public void onCancel() {

    }
}
