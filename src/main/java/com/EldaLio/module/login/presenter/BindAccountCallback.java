package com.EldaLio.module.login.presenter;

import com.EldaLio.module.login.contract.LoginResultView;

/**
 * 手机验证码登录回调
 */
class BindAccountCallback extends LoginResultHandler {

    final BindAccountPresenter presenter;

    BindAccountCallback(BindAccountPresenter presenter, String password) {
        super(password, true);
        this.presenter = presenter;
    }

    @Override
    LoginResultView view() {
        return presenter.view;
    }
}
