package com.EldaLio.module.login.presenter;

import com.EldaLio.module.login.contract.LoginResultView;

/**
 * 切换账号页手机号登录回调
 */
class ManageRegisterCallback extends LoginResultHandler {

    final AccountManagePresenter presenter;

    ManageRegisterCallback(AccountManagePresenter presenter, String password) {
        super(password, true);
        this.presenter = presenter;
    }

    @Override
    LoginResultView view() {
        return presenter.view;
    }
}
