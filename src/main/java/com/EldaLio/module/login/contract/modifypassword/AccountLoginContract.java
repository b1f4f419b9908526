/*
 * Presenter contract for account-and-password login; AccountLoginPresenter hashes the password
 * before it sends the request.
 */
package com.EldaLio.module.login.contract.modifypassword;

import android.content.Context;

/**
 * 账号密码登录的 Presenter 契约
 */
public interface AccountLoginContract {

    void start();

    void destroy();

    void login(Context context, String account, String password);
}
