/*
 * Ensure button of showTipDialogAutoDismiss. It reports onEnsure on every tap, and closes and
 * clears the shared tip only when its dismiss flag is set.
 */
package com.EldaLio.dialog;

import android.view.View;

final class TipEnsureDismissClick implements View.OnClickListener {
    final DialogManager.TipListener listener;
    final boolean dismiss;

    public TipEnsureDismissClick(DialogManager.TipListener listener, boolean dismiss) {
        this.listener = listener;
        this.dismiss = dismiss;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onEnsure();
        }
        // With dismiss false, the dialog stays open and cached, so each further tap reports
        // onEnsure again.
        if (DialogManager.tipDialog != null && dismiss) {
            DialogManager.tipDialog.dismiss();
            DialogManager.tipDialog = null;
            DialogManager.tipView = null;
        }
    }
}
