package com.EldaLio.module.login.presenter;

import android.text.TextUtils;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.net.dao.LoginResponse;
import com.google.gson.Gson;

/**
 * 手机号登录回调
 */
class RegisterAccountCallback implements GenericResultHandler<String> {

    final AccountPresenter presenter;
    final String password;

    RegisterAccountCallback(AccountPresenter presenter, String password) {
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
        // 服务器未返回登录凭证时，保存本次提交的凭证
        if (TextUtils.isEmpty(loginResponse.getPassword())) {
            loginResponse.setPassword(password);
        }
        presenter.view.onLoginSuccess(loginResponse);
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.onLoginError(msg);
    }
}
