/*
 * Ties LoginResultHandler to PhoneCodeLoginPresenter's view. The SMS code arrives as the password,
 * and keepServerPassword true keeps a non-empty server password over it.
 */
package com.EldaLio.module.login.presenter;

import com.EldaLio.module.login.contract.LoginResultView;

/**
 * 手机验证码登录回调
 */
class PhoneCodeLoginCallback extends LoginResultHandler {

    final PhoneCodeLoginPresenter presenter;

    PhoneCodeLoginCallback(PhoneCodeLoginPresenter presenter, String password) {
        super(password, true);
        this.presenter = presenter;
    }

    @Override
    LoginResultView view() {
        return presenter.view;
    }
}
