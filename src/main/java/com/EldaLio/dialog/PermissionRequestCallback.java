package com.EldaLio.dialog;

import android.app.Activity;

final class PermissionRequestCallback implements PermissionsUtil.PermissionCallback {
    final PermissionsUtil.PermissionCallback delegate;
    final Activity activity;
    final String permission;
    final String permissionGroup;

    PermissionRequestCallback(PermissionsUtil.PermissionCallback delegate, Activity activity,
                                String permission, String permissionGroup) {
        this.delegate = delegate;
        this.activity = activity;
        this.permission = permission;
        this.permissionGroup = permissionGroup;
    }

    public void onGranted() {
        if (this.delegate != null) {
            this.delegate.onGranted();
        }
    }

    public void onDenied() {
        PermissionsUtil.requestPermissionWithRationale(this.activity, this.permission,
                this.permissionGroup, new PermissionCallbackWrapper(this));
    }
}
