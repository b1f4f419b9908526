/*
 * Runs when the cancel-payment dialog is confirmed: restarts the pay helper if privacy was
 * accepted, then finishes without a real-name report.
 */
package com.EldaLio.module.user.fragment.account;

import com.EldaLio.dialog.DialogManager;

class CloseConfirmCallback implements DialogManager.ConfirmListener {

    final BaseAccountActivity activity;

    CloseConfirmCallback(BaseAccountActivity owner) {
        activity = owner;
    }

    @Override
    public void onConfirm() {
        activity.resetPendingState();
        activity.finish();
    }
}
