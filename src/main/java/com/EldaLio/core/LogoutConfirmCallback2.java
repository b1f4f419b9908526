/*
 * Two-button tip callback for LogoutConfirmTask. Confirming opens BaseAccountActivity from the
 * manager's current activity, with showingType 9 and notAllowClose set. Cancelling sends code 6
 * with "logout" through the SdkManager singleton.
 */
package com.EldaLio.core;

import android.content.Intent;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

class LogoutConfirmCallback2 implements DialogManager.TipListener {
    final LogoutConfirmTask task;

    LogoutConfirmCallback2(LogoutConfirmTask task) {
        this.task = task;
    }

    @Override
    public void onEnsure() {
        Intent intent = new Intent(task.manager.currentActivity, BaseAccountActivity.class);
        // 268435456 is the value of Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(268435456);
        intent.putExtra("showingType", 9);
        intent.putExtra("notAllowClose", true);
        task.manager.currentActivity.startActivity(intent);
    }

    @Override
    public void onCancel() {
        SdkManager.getInstance().sendMessage(6, "logout");
    }
}
