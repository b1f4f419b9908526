/*
 * Notice-dialog callback that continues to the login activity only when the result is exactly
 * "success". A null result or any other value ends the flow with nothing further started.
 */
package com.EldaLio.core;

import android.app.Activity;

import com.EldaLio.common.LoginListener;
import com.EldaLio.module.bootstrap.NoticeDialog;

class NoticeDoneListener implements NoticeDialog.NoticeListener {
    final SdkManager manager;
    final Activity activity;
    final LoginListener listener;

    NoticeDoneListener(SdkManager manager, Activity activity, LoginListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResult(String result) {
        if (result == null || !"success".equals(result)) {
            return;
        }
        manager.startLoginActivity(activity, listener);
    }
}
