/*
 * Runnable that Lgame.login posts to the UI thread once the config is loaded; run passes the
 * stored activity and listener to SdkManager.login.
 */
package com.EldaLio.common;

import android.app.Activity;

import com.EldaLio.core.SdkManager;

final class LoginTask implements Runnable {

    final Activity activity;
    final LoginListener listener;

    LoginTask(Activity activity, LoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        SdkManager.getInstance().login(activity, listener);
    }

}
