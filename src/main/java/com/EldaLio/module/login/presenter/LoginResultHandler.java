/*
 * Shared result handling for login-type requests. It parses the response JSON into a
 * LoginResponse, fills in a password, and reports to whatever view the subclass's view() returns
 * at that moment. Subclasses choose only the presenter and the keepServerPassword mode.
 */
package com.EldaLio.module.login.presenter;

import android.text.TextUtils;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.module.login.contract.LoginResultView;
import com.EldaLio.net.dao.LoginResponse;
import com.google.gson.Gson;

/**
 * 登录类请求的回调：解析 LoginResponse 交给页面，并带上本次提交的凭证以便自动登录
 */
abstract class LoginResultHandler implements GenericResultHandler<String> {

    /**
     * The value the presenter submitted, which may be an SMS code for code login; it is written
     * onto the response.
     */
    final String password;
    /**
     * 为 true 时服务器返回的登录凭证优先，只在其为空时保存本次提交的凭证
     */
    final boolean keepServerPassword;

    LoginResultHandler(String password, boolean keepServerPassword) {
        this.password = password;
        this.keepServerPassword = keepServerPassword;
    }

    /**
     * presenter 当前的页面
     */
    abstract LoginResultView view();

    @Override
    public void onSuccess(String result) {
        LoginResponse loginResponse = new Gson().fromJson(result, LoginResponse.class);
        // Gson returns null for empty input, so an empty body is reported as a login error.
        if (loginResponse == null) {
            view().onLoginError("登录失败，请重新登录");
            return;
        }
        // Example: with keepServerPassword true and server password "abc", "abc" stays; if the
        // flag is false, or the server value is empty, the submitted value is written.
        if (!keepServerPassword || TextUtils.isEmpty(loginResponse.getPassword())) {
            loginResponse.setPassword(password);
        }
        view().onLoginSuccess(loginResponse);
    }

    @Override
    public void onFailure(String msg) {
        view().onLoginError(msg);
    }
}
