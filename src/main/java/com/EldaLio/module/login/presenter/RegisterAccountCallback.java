package com.EldaLio.module.login.presenter;

import com.EldaLio.module.login.contract.LoginResultView;

/**
 * 手机号登录回调
 */
class RegisterAccountCallback extends LoginResultHandler {

    final AccountPresenter presenter;

    RegisterAccountCallback(AccountPresenter presenter, String password) {
        super(password, true);
        this.presenter = presenter;
    }

    @Override
    LoginResultView view() {
        return presenter.view;
    }
}
