/*
 * Result callbacks for the login-type pages; LoginResultHandler calls them with a parsed
 * LoginResponse or with error text.
 */
package com.EldaLio.module.login.contract;

import com.EldaLio.net.dao.LoginResponse;

/**
 * 登录类请求结果的页面，各登录页的契约共用
 */
public interface LoginResultView {

    void onLoginSuccess(LoginResponse response);

    void onLoginError(String message);
}
