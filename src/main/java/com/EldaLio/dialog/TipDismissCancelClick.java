/*
 * Cancel button of the tip built by showTipDialog. Like TipCancelClick, it closes the dialog and
 * clears the shared tip fields before onCancel, so a tip opened in onCancel is built new.
 */
package com.EldaLio.dialog;

import android.view.View;

final class TipDismissCancelClick implements View.OnClickListener {
    final DialogManager.TipListener listener;

    public TipDismissCancelClick(DialogManager.TipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (DialogManager.tipDialog != null) {
            DialogManager.tipDialog.dismiss();
            DialogManager.tipDialog = null;
            DialogManager.tipView = null;
        }
        if (listener != null) {
            listener.onCancel();
        }
    }
}
