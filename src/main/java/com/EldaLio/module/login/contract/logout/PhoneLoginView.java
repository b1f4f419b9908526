/*
 * Phone login page callbacks: PhoneLoginSendCodeCallback reports either a sent code or an error
 * message.
 */
package com.EldaLio.module.login.contract.logout;

/**
 * 手机号登录页（发送验证码）
 */
public interface PhoneLoginView {

    void setPresenter(Object presenter);

    /**
     * 验证码已发送
     */
    void onCodeSent(String message);

    void showError(String message);
}
