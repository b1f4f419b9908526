package com.EldaLio.module.login.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.net.dao.LoginResponse;
import com.google.gson.Gson;

/**
 * 账号注册回调
 */
class SmsLoginCallback implements GenericResultHandler<String> {

    final SmsLoginPresenter presenter;
    final String password;

    SmsLoginCallback(SmsLoginPresenter presenter, String password) {
        this.presenter = presenter;
        this.password = password;
    }

    @Override
    public void onSuccess(String result) {
        LoginResponse loginResponse = new Gson().fromJson(result, LoginResponse.class);
        if (loginResponse == null) {
            presenter.view.onLoginError("登录失败，请重新登录");
            return;
        }
        // 自动登录时以明文密码再次登录
        loginResponse.setPassword(password);
        presenter.view.onLoginSuccess(loginResponse);
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.onLoginError(msg);
    }
}
