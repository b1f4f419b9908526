/*
 * Defers an exit request: the activity and listener captured at construction are passed to the
 * SdkManager singleton's exit method when run.
 */
package com.EldaLio.common;

import android.app.Activity;

import com.EldaLio.core.SdkManager;

final class ExitTask implements Runnable {
    final Activity activity;
    final ExitListener listener;

    ExitTask(Activity activity, ExitListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        SdkManager.getInstance().exit(activity, listener);
    }
}
