/*
 * Stops play-time enforcement and background work, then shows a tip that leads to logout. The
 * time-limit flag, upload timer and both polling flags are cleared before any dialog appears.
 */
package com.EldaLio.core;

import android.text.TextUtils;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.monitor.UploadScheduler;

class LogoutConfirmTask implements Runnable {
    final SdkManager manager;
    final String text;

    LogoutConfirmTask(SdkManager manager, String text) {
        this.manager = manager;
        this.text = text;
    }

    @Override
    public void run() {
        SdkConfig.timeLimitEnabled = false;
        UploadScheduler.stopUploadTimer();
        manager.visitorPolling = false;
        manager.monitorPolling = false;

        String message = text;
        // A null or empty text falls back to a fixed notice that the online-time limit has been
        // exceeded and real-name verification is needed to continue.
        if (TextUtils.isEmpty(message)) {
            message = "游戏在线时长已超过限制，如需继续请前往实名认证！";
        }

        // When realNameStatus is 0, the single-button tip leads only to logout; any other value
        // gets the two-button tip.
        if (manager.realNameStatus == 0) {
            DialogManager.showOneButtonTip(manager.currentActivity, message, new LogoutConfirmCallback(this), "确定");
        } else {
            DialogManager.showTipDialog(manager.currentActivity, message, new LogoutConfirmCallback2(this), "确定", "取消", false);
        }
    }
}
