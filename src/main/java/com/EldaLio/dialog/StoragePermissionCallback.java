/*
 * Permission callback used only to ask for storage access ahead of time; neither outcome does
 * anything.
 */
package com.EldaLio.dialog;

import android.app.Activity;

/**
 * 预先申请存储权限（保存注册截图用）；授权结果之后没有要继续的操作
 */
class StoragePermissionCallback implements PermissionsUtil.PermissionCallback {
    final Activity activity;

    StoragePermissionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied() {
    }
}
