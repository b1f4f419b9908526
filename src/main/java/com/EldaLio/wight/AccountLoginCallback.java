package com.EldaLio.wight;

import com.EldaLio.dialog.DialogManager;

class AccountLoginCallback implements DialogManager.TipListener {

    private final AccountPopupEditText popupEditText;
    final String userName;
    final String password;

    AccountLoginCallback(AccountPopupEditText popupEditText, String userName, String password) {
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
