package com.EldaLio.core;

import android.content.Intent;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

/**
 * Tip dialog choices. Ensure opens the account screen, and cancel ends login as not completed.
 */
class RealNamePromptListener implements DialogManager.TipListener {
    final SdkManager manager;

    RealNamePromptListener(SdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEnsure() {
        Intent accountIntent = new Intent(manager.currentActivity, BaseAccountActivity.class);
        // The new-task flag keeps the launch valid even if the
        // context does not behave as an Activity.
        accountIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        accountIntent.putExtra("showingType", 9);
        manager.currentActivity.startActivity(accountIntent);
    }

    @Override
    public void onCancel() {
        manager.completeLogin(false, 0);
    }
}
