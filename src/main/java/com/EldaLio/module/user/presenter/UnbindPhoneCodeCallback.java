/*
 * Turns the result of the unbind code request into view calls. Success starts the view's countdown
 * with a fixed message, and failure passes the given message to showError.
 */
package com.EldaLio.module.user.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;

/**
 * 解绑手机：验证码发送结果
 */
class UnbindPhoneCodeCallback implements GenericResultHandler<String> {

    final UnbindPhonePresenter presenter;

    UnbindPhoneCodeCallback(UnbindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.startCountDown("验证码已发送");
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showError(msg);
    }
}
