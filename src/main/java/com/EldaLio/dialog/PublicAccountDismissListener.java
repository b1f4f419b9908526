/*
 * Runs on every dismissal of the public-account dialog, including back, and clears both cached
 * fields. The next showPublicAccountDialog therefore rebuilds with its own bitmap.
 */
package com.EldaLio.dialog;

import android.content.DialogInterface;

final class PublicAccountDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (DialogManager.publicAccountView != null) {
            DialogManager.publicAccountView = null;
        }
        if (DialogManager.publicAccountDialog != null) {
            DialogManager.publicAccountDialog.dismiss();
            DialogManager.publicAccountDialog = null;
        }
    }
}
