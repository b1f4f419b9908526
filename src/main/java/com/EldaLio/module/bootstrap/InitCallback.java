/*
 * Handles the result of the init request sent by SdkInitializer.startInit. A failure goes either
 * to an emulator tip dialog or to SdkInitializer.showInitError, which offers a retry. A success is
 * parsed from JSON into InitDao. With an Activity, storage permission is requested first and
 * InitPermissionCallback applies the result on either outcome; without one, the result is applied
 * at once.
 */
package com.EldaLio.module.bootstrap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.core.SdkManager;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.PermissionsUtil;
import com.EldaLio.net.dao.InitDao;
import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.google.gson.Gson;

class InitCallback implements GenericResultHandler<String> {
    final SdkInitializer initializer;
    final Context context;


    InitCallback( SdkInitializer initializer,  Context context) {

        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void onFailure(String errorMsg) {
        Log.i("sdkInit", "onError: " + errorMsg);
        if (!TextUtils.isEmpty(errorMsg)) {
            // Errors prefixed "isEmulator:" carry a tip after the prefix, so "isEmulator:abc"
            // shows "abc" and sends it with MSG_INIT_FAIL, and no retry dialog appears. Without an
            // Activity, the whole message goes to showInitError.
            if (errorMsg.startsWith("isEmulator:")) {
                if (context instanceof Activity) {
                    String blockTip = errorMsg.substring("isEmulator:".length());
                    DialogManager.showEmulatorTip((Activity) context, blockTip, false);
                    SdkManager.getInstance().sendMessage(SdkManager.MSG_INIT_FAIL, blockTip);
                } else {
                    initializer.showInitError(errorMsg);
                }
            } else {
                initializer.showInitError(errorMsg);
            }
        } else {
            initializer.showInitError(errorMsg);
        }
    }

    @Override
    public void onSuccess(String rawData) {
        Log.i("sdkInit", "success");
        InitDao initDao = new Gson().fromJson(rawData, InitDao.class);
        // A null parse result has no fields to read an error from, so the raw response text is
        // shown as the error instead.
        if (initDao != null) {
            if (context != null && context instanceof Activity) {
                PermissionsUtil.requestPermissionWithCallback((Activity) context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "拒绝该权限，下次登录将无法使用自动登录功能",
                        new InitPermissionCallback(this, initDao));
            } else {
                initializer.applyInitResult(initDao, context);
            }
        } else {
            // 解析结果为空时无对象可取错误信息，直接提示原始返回
            initializer.showInitError(rawData);
        }
    }
}
