package com.EldaLio.module.login.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.net.dao.LoginResponse;
import com.google.gson.Gson;

/**
 * 快速游戏回调
 */
class QueryAccountCallback implements GenericResultHandler<String> {

    final AccountPresenter presenter;

    QueryAccountCallback(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        LoginResponse loginResponse = new Gson().fromJson(result, LoginResponse.class);
        if (loginResponse == null) {
            presenter.view.onLoginError("登录失败，请重新登录");
        } else if (loginResponse.getPhoneBindState() == 0) {
            // 本设备的游客账号已绑定手机
            presenter.view.onPhoneAlreadyBound(loginResponse);
        } else if (loginResponse.getSdkState() != 0) {
            // 本设备的游客账号已绑定账号
            presenter.view.onAccountAlreadyBound(loginResponse);
        } else {
            presenter.view.onLoginSuccess(loginResponse);
        }
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.onLoginError(msg);
    }
}
