/*
 * Ties LoginResultHandler to PasswordLoginPresenter's view; keepServerPassword false means the
 * submitted password always replaces whatever the server returned.
 */
package com.EldaLio.module.login.presenter;

import com.EldaLio.module.login.contract.LoginResultView;

/**
 * 手机号密码登录回调
 */
class PasswordLoginCallback extends LoginResultHandler {

    final PasswordLoginPresenter presenter;

    PasswordLoginCallback(PasswordLoginPresenter presenter, String password) {
        super(password, false);
        this.presenter = presenter;
    }

    @Override
    LoginResultView view() {
        return presenter.view;
    }
}
