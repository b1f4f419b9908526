/*
 * Ties QueryResultHandler to AccountManagePresenter, so quick-play results on the switch-account
 * page reach that presenter's current LoginView.
 */
package com.EldaLio.module.login.presenter;

import com.EldaLio.module.login.contract.LoginContract;

/**
 * 切换账号页快速游戏回调
 */
class ManageQueryCallback extends QueryResultHandler {

    final AccountManagePresenter presenter;

    ManageQueryCallback(AccountManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    LoginContract.LoginView view() {
        return presenter.view;
    }
}
