/*
 * Receives the result of the storage permission asked for by
 * SdkInitializer.requestStoragePermission. Init starts whether the permission is granted or
 * denied; only a grant is logged first.
 */
package com.EldaLio.module.bootstrap;

import android.util.Log;

import com.EldaLio.dialog.PermissionsUtil;

class WritePermissionCallback implements PermissionsUtil.PermissionCallback {
    final SdkInitializer initializer;
    WritePermissionCallback(SdkInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onGranted() {
        Log.i("初始化授权", "onPermissionGranted: WRITE_EXTERNAL_STORAGE 成功");
        initializer.startInit(initializer.context);
    }

    @Override
    public void onDenied() {
        initializer.startInit(initializer.context);
    }
}
