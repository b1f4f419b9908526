/*
 * Performs the deferred login on the UI thread, using the activity and listener stored in the
 * LoginInitListener that created it.
 */
package com.EldaLio.common;

import com.EldaLio.core.SdkManager;

class LoginRunnable implements Runnable{
    final LoginInitListener owner;
    LoginRunnable(LoginInitListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SdkManager.getInstance().login(owner.activity, owner.listener);
    }
}
