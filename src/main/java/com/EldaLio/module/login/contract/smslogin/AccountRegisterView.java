/*
 * Registration page; a successful registration arrives as onLoginSuccess with the parsed
 * LoginResponse.
 */
package com.EldaLio.module.login.contract.smslogin;

import com.EldaLio.module.login.contract.LoginResultView;

/**
 * 账号注册页
 */
public interface AccountRegisterView extends LoginResultView {

    void setPresenter(Object presenter);
}
