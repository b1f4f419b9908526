/*
 * Cancel button of the tip built by showTipDialogAutoDismiss. It closes the dialog and clears the
 * shared tip fields before reporting onCancel, so onCancel can open a new tip.
 */
package com.EldaLio.dialog;

import android.view.View;

final class TipCancelClick implements View.OnClickListener {
    final DialogManager.TipListener listener;

    public TipCancelClick(DialogManager.TipListener listener) {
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
