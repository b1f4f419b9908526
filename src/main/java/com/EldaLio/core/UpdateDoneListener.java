/*
 * Update-notice callback that starts auto-login for the stored activity and listener only when the
 * result is exactly "success". A null result or any other value stops the flow there.
 */
package com.EldaLio.core;

import android.app.Activity;

import com.EldaLio.common.LoginListener;
import com.EldaLio.module.bootstrap.UpdateNoticeLogic;

class UpdateDoneListener implements UpdateNoticeLogic.UpdateListener {
    final SdkManager manager;
    final Activity activity;
    final LoginListener listener;

    UpdateDoneListener(SdkManager manager, Activity activity, LoginListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResult(String result) {
        if (result == null || !"success".equals(result)) {
            return;
        }
        manager.startAutoLogin(activity, listener);
    }
}
