/*
 * Page for resetting a password by SMS code; its callbacks pass fixed success text or the server's
 * error message.
 */
package com.EldaLio.module.login.contract.changepassword;

/**
 * 通过手机验证码重设密码页
 */
public interface ChangePasswordView {

    void setPresenter(Object presenter);

    /**
     * 验证码已发送，开始倒计时
     */
    void onCodeSent(String message);

    void showError(String message);

    void onPasswordChanged(String message);
}
