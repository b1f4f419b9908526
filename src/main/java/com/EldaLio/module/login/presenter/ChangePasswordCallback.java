/*
 * Handles the password reset result. Success shows fixed confirmation text and ignores the
 * response body; failure passes the server message to showError. Both paths read presenter.view
 * when the result arrives.
 */
package com.EldaLio.module.login.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;

/**
 * 通过手机验证码重设密码回调
 */
class ChangePasswordCallback implements GenericResultHandler<String> {

    final ChangePasswordPresenter presenter;

    ChangePasswordCallback(ChangePasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.onPasswordChanged("密码修改成功");
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showError(msg);
    }
}
