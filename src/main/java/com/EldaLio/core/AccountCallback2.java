package com.EldaLio.core;

import android.content.Intent;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

/**
 * Same launch as AccountCallback.onEnsure, but the account screen is marked notAllowClose.
 */
class AccountCallback2 implements DialogManager.ConfirmListener {
    final SdkManager manager;

    AccountCallback2(SdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfirm() {
        Intent accountIntent = new Intent(manager.currentActivity, BaseAccountActivity.class);
        accountIntent.addFlags(268435456);
        accountIntent.putExtra("showingType", 9);
        accountIntent.putExtra("notAllowClose", true);
        manager.currentActivity.startActivity(accountIntent);
    }
}
