/*
 * Turns any dismissal of the dialog it is attached to into MenuListener.onOtherClick, and does
 * nothing when the callback is null.
 */
package com.EldaLio.dialog;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    
    final DialogManager.MenuListener callback;

    DismissListener(DialogManager.MenuListener callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onOtherClick();
        }
    }
}
