/*
 * Carries the parsed InitDao through the storage permission request made in
 * InitCallback.onSuccess. Both outcomes apply the init result. Only a grant then asks for
 * crash-log upload permission, so the init result is always applied before any crash upload
 * starts.
 */
package com.EldaLio.module.bootstrap;

import android.util.Log;

import com.EldaLio.dialog.PermissionsUtil;
import com.EldaLio.net.dao.InitDao;

class InitPermissionCallback implements PermissionsUtil.PermissionCallback {
    final InitCallback callback;
    final InitDao initResult;
    InitPermissionCallback(InitCallback callback, InitDao initResult) {
        this.callback = callback;
        this.initResult = initResult;
    }

    @Override
    public void onGranted() {
        Log.i("sdkInit", "onPermissionGranted -> initSuccess");
        callback.initializer.applyInitResult(initResult, callback.context);
        callback.initializer.requestCrashLogPermission(callback.context);
    }

    @Override
    public void onDenied() {
        Log.i("sdkInit", "onPermissionDenied -> initSuccess");
        callback.initializer.applyInitResult(initResult, callback.context);
    }
}
