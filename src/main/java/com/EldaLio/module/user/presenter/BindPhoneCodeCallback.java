/*
 * Turns the result of the bind-phone code request into view calls. Success reports the code as
 * sent, and failure shows the given message.
 */
package com.EldaLio.module.user.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;

/**
 * 绑定手机：验证码发送结果
 */
class BindPhoneCodeCallback implements GenericResultHandler<String> {

    final BindPhonePresenterImpl presenter;

    BindPhoneCodeCallback(BindPhonePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.onCodeSent("验证码已发送");
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showToast(msg);
    }
}
