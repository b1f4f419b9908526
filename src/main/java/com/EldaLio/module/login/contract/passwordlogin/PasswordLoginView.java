/*
 * Phone-and-password login page; PasswordLoginCallback delivers its results through
 * LoginResultView.
 */
package com.EldaLio.module.login.contract.passwordlogin;

import com.EldaLio.module.login.contract.LoginResultView;

/**
 * 手机号密码登录页
 */
public interface PasswordLoginView extends LoginResultView {

    void setPresenter(Object presenter);
}
