/*
 * InitListener that Lgame.login registers when the config is not loaded yet. initSuccess posts a
 * LoginRunnable to the activity's UI thread, and that runnable reads activity and listener back
 * from this object. fail does nothing, so the pending login is dropped when init fails.
 */
package com.EldaLio.common;

import android.app.Activity;

final class LoginInitListener implements InitListener {
    final Activity activity;
    final LoginListener listener;
    LoginInitListener(Activity activity, LoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void initSuccess(String config) {
        activity.runOnUiThread(new LoginRunnable(this));
    }

    @Override
    public void fail(String error) {

    }
}
