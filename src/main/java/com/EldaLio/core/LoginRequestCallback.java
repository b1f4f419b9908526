/*
 * Receives the outcome of SdkMain's login request. A failure message is toasted only when the
 * stored context is an Activity; with any other context it is dropped without notice. Success only
 * logs the returned text.
 */
package com.EldaLio.core;

import android.app.Activity;
import android.content.Context;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.dialog.LLogger;
import com.EldaLio.dialog.ToastUtil;

/**
 * SdkMain 登录请求的结果：失败时提示服务端返回的信息。
 */
class LoginRequestCallback implements GenericResultHandler<String> {
    final SdkMain owner;
    final Context context;

    LoginRequestCallback(SdkMain owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onFailure(String errorMsg) {
        // A toast needs an Activity here, so an application context gets no message.
        if (context instanceof Activity) {
            ToastUtil.show((Activity) context, errorMsg);
        }
    }

    @Override
    public void onSuccess(String data) {
        LLogger.info("登录结果 = " + data);
    }
}
