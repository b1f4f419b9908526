package com.EldaLio.dialog;

import android.view.View;

/**
 * The only way to close the non-cancelable one-button tip. It closes and clears the dialog, then
 * reports onConfirm.
 */
final class OneButtonTipConfirmClick implements View.OnClickListener {
    final DialogManager.ConfirmListener listener;

    public OneButtonTipConfirmClick(DialogManager.ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (DialogManager.oneButtonTipDialog != null) {
            DialogManager.oneButtonTipDialog.dismiss();
            DialogManager.oneButtonTipDialog = null;
            DialogManager.oneButtonTipView = null;
        }
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
