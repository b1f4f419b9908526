/*
 * Presenter contract for resetting a password with an SMS code: sendCode asks for the code, and
 * changePassword then submits the phone, that code and the new password together.
 */
package com.EldaLio.module.login.contract.changepassword;

import android.content.Context;

/**
 * 通过手机验证码重设密码的 Presenter 契约
 */
public interface ChangePasswordContract {

    void start();

    void destroy();

    /**
     * 参数依次填入 General/MobilePassword 的 mobile、code、password
     */
    void changePassword(Context context, String phone, String code, String newPassword);

    void sendCode(Context context, String phone);
}
