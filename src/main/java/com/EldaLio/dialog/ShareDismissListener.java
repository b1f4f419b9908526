/*
 * Runs on every dismissal of the share dialog and nulls both cached fields. The next
 * showShareDialog then builds a dialog bound to its new listener.
 */
package com.EldaLio.dialog;

import android.content.DialogInterface;

final class ShareDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (DialogManager.shareView != null) {
            DialogManager.shareView = null;
        }
        if (DialogManager.shareDialog != null) {
            DialogManager.shareDialog.dismiss();
            DialogManager.shareDialog = null;
        }
    }
}
