/*
 * Presenter contract for phone-number-and-password login; it takes the account, the password and a
 * Context for the request.
 */
package com.EldaLio.module.login.contract.passwordlogin;

import android.content.Context;

/**
 * 手机号密码登录的 Presenter 契约
 */
public interface PasswordLoginContract {

    void start();

    void destroy();

    void login(Context context, String account, String password);
}
