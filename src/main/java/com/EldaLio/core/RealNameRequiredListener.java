/*
 * On confirm, opens the account screen with showingType 9, the value RealNamePromptListener also
 * uses, and with notAllowClose set to true. The activity comes from manager.currentActivity, which
 * is read when the button is tapped, not when the listener is built.
 */
package com.EldaLio.core;

import android.content.Intent;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

/**
 * Same launch as RealNamePromptListener.onEnsure, but the account screen is marked notAllowClose.
 */
class RealNameRequiredListener implements DialogManager.ConfirmListener {
    final SdkManager manager;

    RealNameRequiredListener(SdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfirm() {
        Intent accountIntent = new Intent(manager.currentActivity, BaseAccountActivity.class);
        accountIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        accountIntent.putExtra("showingType", 9);
        // This extra is the only difference from the cancellable prompt's launch.
        accountIntent.putExtra("notAllowClose", true);
        manager.currentActivity.startActivity(accountIntent);
    }
}
