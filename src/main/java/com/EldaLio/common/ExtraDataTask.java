/*
 * Carries an activity and an extra-data record so that, when run, both are handed to the
 * SdkManager singleton's submitExtraData.
 */
package com.EldaLio.common;

import android.app.Activity;

import com.EldaLio.core.SdkManager;

final class ExtraDataTask implements Runnable {
    final Activity activity;
    final ExtraDataInfo info;

    ExtraDataTask(Activity activity, ExtraDataInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        SdkManager.getInstance().submitExtraData(activity, info);
    }
}
