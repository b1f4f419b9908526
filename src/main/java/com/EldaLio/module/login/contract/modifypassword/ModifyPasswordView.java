package com.EldaLio.module.login.contract.modifypassword;

import com.EldaLio.net.dao.LoginResponse;

/**
 * 账号密码登录页
 */
public interface ModifyPasswordView {

    void setPresenter(Object presenter);

    void onLoginSuccess(LoginResponse response);

    void onLoginError(String message);
}
