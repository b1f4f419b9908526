/*
 * When the exit dialog is dismissed, shows the float icon again if the user is logged in and
 * dismiss callbacks are not suppressed, then drops the manager's reference to the dialog.
 */
package com.EldaLio.core;

import android.content.DialogInterface;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.module.point.FloatPoint;

class ExitDialogDismissListener implements DialogInterface.OnDismissListener {
    final SdkManager manager;

    ExitDialogDismissListener(SdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (SdkManager.loggedIn && !DialogManager.suppressDismissCallback) {
            FloatPoint.getInstance().show();
        }
        // Nulling exitDialog lets the MSG_SHOW_FLOAT case in LoginHandler treat the exit dialog as
        // gone.
        manager.exitDialog = null;
    }
}
