/*
 * Permission callback that stores the READ_SMS result on the BaseMessageContentObserver that
 * created it; onChange checks that flag before reading the inbox, and a denial resets it to false.
 */
package com.EldaLio.common;

import com.EldaLio.dialog.PermissionsUtil.PermissionCallback;

class SmsPermissionListener implements PermissionCallback {
    final BaseMessageContentObserver observer;

    SmsPermissionListener(BaseMessageContentObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onGranted() {
        observer.isPermissionGranted = true;
    }
    @Override
    public void onDenied() {
        observer.isPermissionGranted = false;
    }
}
