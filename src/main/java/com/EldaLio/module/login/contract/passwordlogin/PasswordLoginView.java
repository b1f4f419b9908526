package com.EldaLio.module.login.contract.passwordlogin;

import com.EldaLio.net.dao.LoginResponse;

/**
 * 手机号密码登录页
 */
public interface PasswordLoginView {

    void setPresenter(Object presenter);

    void onLoginSuccess(LoginResponse response);

    void onLoginError(String message);
}
