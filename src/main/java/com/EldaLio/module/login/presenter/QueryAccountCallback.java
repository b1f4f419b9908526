/*
 * Ties QueryResultHandler to AccountPresenter, so quick-play results reach that presenter's
 * current LoginView.
 */
package com.EldaLio.module.login.presenter;

import com.EldaLio.module.login.contract.LoginContract;

/**
 * 快速游戏回调
 */
class QueryAccountCallback extends QueryResultHandler {

    final AccountPresenter presenter;

    QueryAccountCallback(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    LoginContract.LoginView view() {
        return presenter.view;
    }
}
