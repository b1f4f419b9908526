/*
 * Confirm-dialog callback that, once the user confirms, asks the SdkManager singleton to check
 * real-name status for the stored activity, reporting through the stored adapter.
 */
package com.EldaLio.common;

import android.app.Activity;

import com.EldaLio.core.SdkManager;
import com.EldaLio.dialog.DialogManager;

final class RealNameTask implements DialogManager.ConfirmListener {
    final Activity activity;
    final IRealNameCallbackAdapter adapter;

    RealNameTask(Activity activity, IRealNameCallbackAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onConfirm() {
        SdkManager.getInstance().checkRealName(activity, adapter);
    }
}
