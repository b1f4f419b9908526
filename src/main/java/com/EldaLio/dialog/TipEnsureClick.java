/*
 * Ensure button of the tip built by showTipDialog. It reports onEnsure while the dialog is still
 * open and cached, then closes it and clears the shared tip fields.
 */
package com.EldaLio.dialog;

import android.view.View;

final class TipEnsureClick implements View.OnClickListener {
    final DialogManager.TipListener listener;

    public TipEnsureClick(DialogManager.TipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onEnsure();
        }
        if (DialogManager.tipDialog != null) {
            DialogManager.tipDialog.dismiss();
            DialogManager.tipDialog = null;
            DialogManager.tipView = null;
        }
    }
}
