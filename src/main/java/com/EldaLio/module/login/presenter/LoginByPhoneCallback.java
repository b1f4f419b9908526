/*
 * Ties LoginResultHandler to AccountPresenter's view for phone login; keepServerPassword true
 * keeps a non-empty server password and uses the submitted one otherwise.
 */
package com.EldaLio.module.login.presenter;

import com.EldaLio.module.login.contract.LoginResultView;

/**
 * 手机号登录回调
 */
class LoginByPhoneCallback extends LoginResultHandler {

    final AccountPresenter presenter;

    LoginByPhoneCallback(AccountPresenter presenter, String password) {
        super(password, true);
        this.presenter = presenter;
    }

    @Override
    LoginResultView view() {
        return presenter.view;
    }
}
