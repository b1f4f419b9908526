/*
 * Ties LoginResultHandler to AccountManagePresenter's view for account login on the switch-account
 * page; the submitted password always overwrites the server's, because keepServerPassword is
 * false.
 */
package com.EldaLio.module.login.presenter;

import com.EldaLio.module.login.contract.LoginResultView;

/**
 * 切换账号页账号密码登录回调
 */
class ManageLoginCallback extends LoginResultHandler {

    final AccountManagePresenter presenter;

    ManageLoginCallback(AccountManagePresenter presenter, String password) {
        super(password, false);
        this.presenter = presenter;
    }

    @Override
    LoginResultView view() {
        return presenter.view;
    }
}
