/*
 * Handles the rationale dialog's two buttons. Confirming asks for the permission again through
 * PermissionsUtil.requestPermission, which makes the same callback the static callback for that
 * result. Cancelling reports onDenied directly, with no further request.
 */
package com.EldaLio.dialog;

import android.app.Activity;

final class PermissionRationaleCallback implements DialogManager.TipListener {
    final Activity activity;
    final String permission;
    final PermissionsUtil.PermissionCallback callback;

    PermissionRationaleCallback(Activity activity, String permission, PermissionsUtil.PermissionCallback callback) {
        this.activity = activity;
        this.permission = permission;
        this.callback = callback;
    }

    public void onEnsure() {
        PermissionsUtil.requestPermission(this.activity, this.permission, this.callback);
    }

    public void onCancel() {
        this.callback.onDenied();
    }
}
