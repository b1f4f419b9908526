package com.EldaLio.dialog;

import android.content.DialogInterface;

/**
 * Clears the cached tip or one-button tip that closed by back or an outside touch, so the next
 * call builds it with its own message and listener. A newer dialog already in the cache stays.
 */
final class TipDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (DialogManager.tipDialog == dialog) {
            DialogManager.tipDialog = null;
            DialogManager.tipView = null;
        }
        if (DialogManager.oneButtonTipDialog == dialog) {
            DialogManager.oneButtonTipDialog = null;
            DialogManager.oneButtonTipView = null;
        }
    }
}
