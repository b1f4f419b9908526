/*
 * Ties LoginResultHandler to AccountRegisterPresenter. Results go to that presenter's view at
 * delivery time, and keepServerPassword is false, so the submitted password always overwrites the
 * server's.
 */
package com.EldaLio.module.login.presenter;

import com.EldaLio.module.login.contract.LoginResultView;

/**
 * 账号注册回调
 */
class AccountRegisterCallback extends LoginResultHandler {

    final AccountRegisterPresenter presenter;

    AccountRegisterCallback(AccountRegisterPresenter presenter, String password) {
        super(password, false);
        this.presenter = presenter;
    }

    @Override
    LoginResultView view() {
        return presenter.view;
    }
}
