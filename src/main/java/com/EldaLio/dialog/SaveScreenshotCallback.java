/*
 * Permission callback that, once storage access is granted, makes sure the picture folder exists
 * and passes the bitmap and message to PatchUtil to save; a refusal only shows a toast.
 */
package com.EldaLio.dialog;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;

/**
 * 有存储权限后把图片保存到 LoginUserStore.imageDir（先建好目录）并刷新到相册
 */
class SaveScreenshotCallback implements PermissionsUtil.PermissionCallback {
    final Activity activity;
    final Bitmap bitmap;
    final String message;

    SaveScreenshotCallback(Activity activity, Bitmap bitmap, String message) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.message = message;
    }

    @Override
    public void onGranted() {
        // mkdirs does nothing when the folder already exists.
        new File(LoginUserStore.imageDir).mkdirs();
        PatchUtil.saveBitmapAndNotify(activity, bitmap, message);
    }

    @Override
    public void onDenied() {
        ToastUtil.show(activity, "没有存储权限，图片未保存");
    }
}
