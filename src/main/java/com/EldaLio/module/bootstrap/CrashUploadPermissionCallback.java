/*
 * Starts the crash-log upload once storage write access is granted; a denial does nothing, so no
 * log is uploaded.
 */
package com.EldaLio.module.bootstrap;

import com.EldaLio.dialog.PermissionsUtil;

class CrashUploadPermissionCallback implements PermissionsUtil.PermissionCallback {
    final SdkInitializer initializer;
    CrashUploadPermissionCallback(SdkInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onGranted() {
        initializer.uploadCrashLog();
    }

    @Override
    public void onDenied() {
    }
}
