/*
 * Handles the send-code result on the reset page. Success shows fixed text that starts the page's
 * countdown and ignores the body; failure forwards the server message to showError, through
 * presenter.view at delivery time.
 */
package com.EldaLio.module.login.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;

/**
 * 重设密码页发送验证码回调
 */
class ChangePasswordSendCodeCallback implements GenericResultHandler<String> {

    final ChangePasswordPresenter presenter;

    ChangePasswordSendCodeCallback(ChangePasswordPresenter presenter) {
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
