/*
 * Handles the dialog shown when a permission was refused and no rationale may be shown. Confirming
 * opens the app's system settings page. Cancelling restarts SdkManager.init, but only for the
 * phone-state message that requestPermissionWithRationale builds for READ_PHONE_STATE.
 */
package com.EldaLio.dialog;

import android.app.Activity;

import com.EldaLio.core.SdkManager;

final class PermissionDeniedCallback implements DialogManager.TipListener {
    final Activity activity;
    final String message;

    PermissionDeniedCallback(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void onEnsure() {
        PermissionsUtil.openAppSettings(this.activity);
    }

    public void onCancel() {
        if (this.message.contains("您已禁止手机状态")) {
            SdkManager.getInstance().init(this.activity, SdkManager.initListener);
        }
    }
}
