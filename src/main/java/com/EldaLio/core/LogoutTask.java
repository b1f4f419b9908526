/*
 * Performs the logout cleanup that LoginHandler posts to the current activity's UI thread. It
 * marks auto-login to be skipped, clears the login and real-name flags, re-allows account
 * switching, clears the cached user, passes the message object to the game's onLogout, and stops
 * polling.
 */
package com.EldaLio.core;

import android.os.Message;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.user.UserManager;

class LogoutTask implements Runnable {
    final LoginHandler handler;
    final Message message;

    LogoutTask(LoginHandler handler, Message message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        SdkConfig.skipAutoLogin = true;
        SdkConfig.isRealNameRequired = false;
        SdkManager.loggedIn = false;
        handler.manager.allowAccountSwitch = true;
        UserManager.getInstance().cleanUser();
        SdkManager.userApiListener.onLogout(message.obj);
        OnLineUser.getInstance().resetAlreadySave();
        handler.manager.stopPolling();
    }
}
