/*
 * Handles the send-code result on the phone login page. Success shows fixed text and ignores the
 * body; failure forwards the server message. The Context argument is not stored, and
 * presenter.view is read at delivery.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.c.c.subscriber.GenericResultHandler;

/**
 * 手机号登录页发送验证码回调
 */
class PhoneLoginSendCodeCallback implements GenericResultHandler<String> {

    final PhoneLoginPresenter presenter;

    PhoneLoginSendCodeCallback(PhoneLoginPresenter presenter, Context context) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.onCodeSent("验证码已发送");
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showError(msg);
    }
}
