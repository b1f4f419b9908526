/*
 * Presenter contract for registering an account; AccountRegisterPresenter sends a hashed password,
 * and the result is reported the same way as a login.
 */
package com.EldaLio.module.login.contract.smslogin;

import android.content.Context;

/**
 * 账号注册的 Presenter 契约
 */
public interface AccountRegisterContract {

    void start();

    void destroy();

    /**
     * 以账号、密码注册（Basic/AccountRegister）
     */
    void register(Context context, String account, String password);
}
