package com.EldaLio.dialog;

import android.view.View;

/**
 * Closes and clears the cancelable one-button tip before onConfirm. Other ways of closing it never
 * reach the listener.
 */
final class OneButtonTipConfirmDismissClick implements View.OnClickListener {
    final DialogManager.ConfirmListener listener;

    public OneButtonTipConfirmDismissClick(DialogManager.ConfirmListener listener) {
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
