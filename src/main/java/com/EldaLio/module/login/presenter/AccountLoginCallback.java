/*
 * Ties LoginResultHandler to AccountLoginPresenter. Results go to whatever view that presenter
 * holds when they arrive, and keepServerPassword is false, so the submitted password always
 * replaces the server's.
 */
package com.EldaLio.module.login.presenter;

import com.EldaLio.module.login.contract.LoginResultView;

/**
 * 账号密码登录回调
 */
class AccountLoginCallback extends LoginResultHandler {

    final AccountLoginPresenter presenter;

    AccountLoginCallback(AccountLoginPresenter presenter, String password) {
        super(password, false);
        this.presenter = presenter;
    }

    @Override
    LoginResultView view() {
        return presenter.view;
    }
}
