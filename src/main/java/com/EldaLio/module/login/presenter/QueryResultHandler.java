/*
 * Shared quick-play result handling. It parses the response and picks one of four LoginView
 * callbacks: error, phone already bound, account already bound, or login success. Subclasses
 * supply only the view, which is read when the result arrives.
 */
package com.EldaLio.module.login.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.module.login.contract.LoginContract;
import com.EldaLio.net.dao.LoginResponse;
import com.google.gson.Gson;

/**
 * 快速游戏的回调：本设备的游客账号已绑定手机或账号时交给页面提示，否则登录
 */
abstract class QueryResultHandler implements GenericResultHandler<String> {

    /**
     * presenter 当前的页面
     */
    abstract LoginContract.LoginView view();

    @Override
    public void onSuccess(String result) {
        LoginResponse loginResponse = new Gson().fromJson(result, LoginResponse.class);
        // Branches are tested in order: phoneBindState 0 wins even when sdkState is also nonzero,
        // and only nonzero phoneBindState with zero sdkState logs in.
        if (loginResponse == null) {
            view().onLoginError("登录失败，请重新登录");
        } else if (loginResponse.getPhoneBindState() == 0) {
            // 本设备的游客账号已绑定手机
            view().onPhoneAlreadyBound(loginResponse);
        } else if (loginResponse.getSdkState() != 0) {
            // 本设备的游客账号已绑定账号
            view().onAccountAlreadyBound(loginResponse);
        } else {
            view().onLoginSuccess(loginResponse);
        }
    }

    @Override
    public void onFailure(String msg) {
        view().onLoginError(msg);
    }
}
