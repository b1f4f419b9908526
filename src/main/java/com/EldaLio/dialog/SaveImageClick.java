/*
 * Save button of the public-account dialog. It hands its Activity and the bitmap shown at build
 * time to PatchUtil.saveScreenshotWithPermission, along with an image-saved-to-album message.
 */
package com.EldaLio.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

final class SaveImageClick implements View.OnClickListener {
    private final Activity activity;
    private final Bitmap bitmap;

    SaveImageClick(Activity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View view) {
        PatchUtil.saveScreenshotWithPermission(activity, bitmap, "图片已保存到相册");
    }
}
