package com.EldaLio.module.login.contract.smslogin;

import com.EldaLio.net.dao.LoginResponse;

/**
 * 账号注册页
 */
public interface SmsLoginView {

    void setPresenter(Object presenter);

    void onLoginSuccess(LoginResponse response);

    void onLoginError(String message);
}
