package com.EldaLio.module.login.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.net.dao.LoginResponse;
import com.google.gson.Gson;

/**
 * 切换账号页账号密码登录回调
 */
class ManageLoginCallback implements GenericResultHandler<String> {

    final AccountManagePresenter presenter;
    final String password;

    ManageLoginCallback(AccountManagePresenter presenter, String password) {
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
