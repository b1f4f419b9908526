/*
 * Handles the confirm tip's ensure button. It closes the dialog, clears its shared DialogManager
 * fields and then reports onConfirm.
 */
package com.EldaLio.dialog;

import android.view.View;

final class ConfirmClick implements View.OnClickListener {
    private final DialogManager.ConfirmListener listener;

    public ConfirmClick(DialogManager.ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clearing the cache before onConfirm means onConfirm can call showConfirmTip and get a
        // newly built dialog.
        if (DialogManager.confirmTipDialog != null) {
            DialogManager.confirmTipDialog.dismiss();
            DialogManager.confirmTipDialog = null;
            DialogManager.confirmTipView = null;
        }
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
