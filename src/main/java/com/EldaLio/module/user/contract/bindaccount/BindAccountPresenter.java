/*
 * Declares one call that binds an account name and password to the current user.
 */
package com.EldaLio.module.user.contract.bindaccount;

import android.app.Activity;

/**
 * 绑定账号：给当前用户绑定账号名和密码（General/BindUser）
 */
public interface BindAccountPresenter {
    void bindAccount(Activity activity, String account, String pwd);
}
