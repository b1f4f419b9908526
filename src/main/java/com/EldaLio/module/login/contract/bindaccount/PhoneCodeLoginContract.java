package com.EldaLio.module.login.contract.bindaccount;

import android.content.Context;

/**
 * 手机验证码登录的 Presenter 契约
 */
public interface PhoneCodeLoginContract {

    void start();

    void destroy();

    void sendCode(Context context, String phone);

    /**
     * 参数依次填入 Basic/CodeLogin 的 mobile、code
     */
    void loginByCode(Context context, String phone, String code);
}
