/*
 * Reports each dismissal of the hide-float dialog as onDismissed. It stays silent while
 * DialogManager.suppressDismissCallback is set, which showHideFloat resets to false.
 */
package com.EldaLio.dialog;

import android.content.DialogInterface;

final class HideFloatDismissListener implements DialogInterface.OnDismissListener {
    private final DialogManager.HideFloatListener listener;

    HideFloatDismissListener(DialogManager.HideFloatListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null && !DialogManager.suppressDismissCallback) {
            listener.onDismissed();
        }
    }
}
