/*
 * Ties LoginResultHandler to AccountManagePresenter's view for phone login on the switch-account
 * page; a non-empty password from the server is kept over the submitted one.
 */
package com.EldaLio.module.login.presenter;

import com.EldaLio.module.login.contract.LoginResultView;

/**
 * 切换账号页手机号登录回调
 */
class ManageLoginByPhoneCallback extends LoginResultHandler {

    final AccountManagePresenter presenter;

    ManageLoginByPhoneCallback(AccountManagePresenter presenter, String password) {
        super(password, true);
        this.presenter = presenter;
    }

    @Override
    LoginResultView view() {
        return presenter.view;
    }
}
