/*
 * Result callback for the phone-state permission request during startup. Granting moves the
 * initializer on to the storage permission request. Denial asks again with a rationale saying the
 * permission improves the game experience and play cannot continue without it;
 * PhonePermissionRationaleCallback handles that second answer.
 */
package com.EldaLio.core;

import com.EldaLio.dialog.PermissionsUtil;
import com.EldaLio.module.bootstrap.SdkInitializer;

class PhonePermissionCallback implements PermissionsUtil.PermissionCallback {
    final SdkManager manager;
    final SdkInitializer initializer;

    PhonePermissionCallback(SdkManager manager, SdkInitializer initializer) {
        this.manager = manager;
        this.initializer = initializer;
    }

    @Override
    public void onGranted() {
        initializer.requestStoragePermission();
    }

    @Override
    public void onDenied() {
        PermissionsUtil.requestPermissionWithRationale(
            manager.currentActivity,
            "获取该权限是为了提升您的游戏体验，禁止权限后将无法继续游戏",
            "android.permission.READ_PHONE_STATE",
            new PhonePermissionRationaleCallback(this)
        );
    }
}
