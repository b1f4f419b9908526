/*
 * Close button of the public-account dialog. It clears the cached view, then closes the dialog and
 * nulls it, so the next showPublicAccountDialog builds a new one with its new bitmap.
 */
package com.EldaLio.dialog;

import android.view.View;

final class ClosePublicAccountClick implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        if (DialogManager.publicAccountView != null) {
            DialogManager.publicAccountView = null;
        }
        if (DialogManager.publicAccountDialog != null) {
            DialogManager.publicAccountDialog.dismiss();
            DialogManager.publicAccountDialog = null;
        }
    }
}
