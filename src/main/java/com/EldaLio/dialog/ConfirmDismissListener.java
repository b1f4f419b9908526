package com.EldaLio.dialog;

import android.content.DialogInterface;

/**
 * Clears the cached confirm dialog after any dismissal, including back or an outside touch; a
 * newer confirm dialog, opened by onConfirm before this runs, stays.
 */
final class ConfirmDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (DialogManager.confirmTipDialog == dialog) {
            DialogManager.confirmTipDialog.dismiss();
            DialogManager.confirmTipDialog = null;
            DialogManager.confirmTipView = null;
        }
    }
}
