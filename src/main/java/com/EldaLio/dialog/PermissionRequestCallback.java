/*
 * Wraps the caller's callback for the first request made by requestPermissionWithCallback. A grant
 * passes straight through, and is skipped if delegate is null. A denial does not reach the caller
 * yet: it starts requestPermissionWithRationale with a PermissionCallbackWrapper, and that wrapper
 * passes any result of the second round on to the delegate.
 */
package com.EldaLio.dialog;

import android.app.Activity;

final class PermissionRequestCallback implements PermissionsUtil.PermissionCallback {
    final PermissionsUtil.PermissionCallback delegate;
    final Activity activity;
    final String tips;
    final String permission;

    PermissionRequestCallback(PermissionsUtil.PermissionCallback delegate, Activity activity,
                                String tips, String permission) {
        this.delegate = delegate;
        this.activity = activity;
        this.tips = tips;
        this.permission = permission;
    }

    public void onGranted() {
        if (this.delegate != null) {
            this.delegate.onGranted();
        }
    }

    public void onDenied() {
        PermissionsUtil.requestPermissionWithRationale(this.activity, this.tips,
                this.permission, new PermissionCallbackWrapper(this));
    }
}
