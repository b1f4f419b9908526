/*
 * Runnable posted by Lgame.logout that sends SdkManager a MSG_LOGOUT message carrying the text
 * "logout".
 */
package com.EldaLio.common;

import com.EldaLio.core.SdkManager;

final class LogoutTask implements Runnable {

        LogoutTask() {
        }

        @Override
        public void run() {
            SdkManager.getInstance().sendMessage(SdkManager.MSG_LOGOUT, "logout");
        }

    }
