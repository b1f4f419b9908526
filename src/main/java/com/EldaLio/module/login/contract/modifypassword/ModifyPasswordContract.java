package com.EldaLio.module.login.contract.modifypassword;

import android.content.Context;

/**
 * 账号密码登录的 Presenter 契约
 */
public interface ModifyPasswordContract {

    void start();

    void destroy();

    void modifyPassword(Context context, String account, String password);
}
