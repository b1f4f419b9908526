/*
 * Account-and-password login page; it gets its results through the shared LoginResultView
 * callbacks.
 */
package com.EldaLio.module.login.contract.modifypassword;

import com.EldaLio.module.login.contract.LoginResultView;

/**
 * 账号密码登录页
 */
public interface AccountLoginView extends LoginResultView {

    void setPresenter(Object presenter);
}
