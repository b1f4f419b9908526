/*
 * Confirm callback for LogoutConfirmTask's one-button tip; confirming sends code 6 with "logout"
 * through the SdkManager singleton.
 */
package com.EldaLio.core;

import com.EldaLio.dialog.DialogManager;

class LogoutConfirmCallback implements DialogManager.ConfirmListener {
    final LogoutConfirmTask task;

    LogoutConfirmCallback(LogoutConfirmTask task) {
        this.task = task;
    }

    @Override
    public void onConfirm() {
        SdkManager.getInstance().sendMessage(6, "logout");
    }
}
