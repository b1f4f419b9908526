/*
 * Handler callback for the delayed auto-login message. It starts auto-login through the dialog's
 * listener only while the dialog is not dismissed, and always reports the message as handled.
 */
package com.EldaLio.wight;

import android.os.Handler;
import android.os.Message;

/**
 * 自动登录提示框显示2秒后，未切换账号或关闭时开始自动登录；提示框留到登录结果返回
 */
class AutoLoginTimeoutCallback implements Handler.Callback {
    final AutoLoginDialog dialog;

    AutoLoginTimeoutCallback(AutoLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!dialog.dismissed) {
            dialog.listener.onStartAutoLogin();
        }
        return true;
    }
}
