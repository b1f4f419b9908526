/*
 * Page for phone code login: the send-code callback calls onCodeSent or showError, and login
 * results arrive through the inherited LoginResultView methods.
 */
package com.EldaLio.module.login.contract.bindaccount;

import com.EldaLio.module.login.contract.LoginResultView;

/**
 * 手机验证码登录页
 */
public interface PhoneCodeLoginView extends LoginResultView {

    void setPresenter(Object presenter);

    /**
     * 验证码已发送，开始倒计时
     */
    void onCodeSent(String message);

    void showError(String message);
}
