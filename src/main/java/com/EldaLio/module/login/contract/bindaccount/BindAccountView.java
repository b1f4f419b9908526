package com.EldaLio.module.login.contract.bindaccount;

import com.EldaLio.net.dao.LoginResponse;

/**
 * 手机验证码登录页
 */
public interface BindAccountView {

    void setPresenter(Object presenter);

    /**
     * 验证码已发送，开始倒计时
     */
    void onCodeSent(String message);

    void showError(String message);

    void onLoginSuccess(LoginResponse response);

    void onLoginError(String message);
}
