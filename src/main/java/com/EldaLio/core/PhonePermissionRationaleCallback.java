/*
 * After the rationale prompt, granting moves the initializer on to storage permission. Denying
 * asks the manager for phone-state permission with the same initializer.
 */
package com.EldaLio.core;

import com.EldaLio.dialog.PermissionsUtil;

/**
 * Result of the rationale request.
 */
class PhonePermissionRationaleCallback implements PermissionsUtil.PermissionCallback {
    final PhonePermissionCallback parent;

    PhonePermissionRationaleCallback(PhonePermissionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onGranted() {
        parent.initializer.requestStoragePermission();
    }

    @Override
    public void onDenied() {
        parent.manager.requestPhoneStatePermission(parent.initializer);
    }
}
