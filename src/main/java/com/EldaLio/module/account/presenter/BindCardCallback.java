/*
 * Relays the add-card result to BindCardPresenter's view. Success shows a fixed success text and
 * ignores the response body. Failure shows the server message through showError.
 */
package com.EldaLio.module.account.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;

/**
 * Result of Pay/AddUnionPayCard.
 */
class BindCardCallback implements GenericResultHandler<String> {

    final BindCardPresenter presenter;

    BindCardCallback(BindCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.showSuccess("添加成功");
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showError(msg);
    }
}
