/*
 * Presenter contract for the phone login page, which only requests an SMS code.
 */
package com.EldaLio.module.login.contract.logout;

import android.content.Context;

/**
 * 手机号登录页发送验证码的 Presenter 契约
 */
public interface PhoneLoginContract {

    void start();

    void destroy();

    void sendCode(Context context, String phone);
}
