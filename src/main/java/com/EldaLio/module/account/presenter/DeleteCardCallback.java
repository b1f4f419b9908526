/*
 * Relays the delete-card result to BankCardPresenter's view. Success shows a fixed success text
 * and never reads the response body. Failure passes the message to onDeleteError.
 */
package com.EldaLio.module.account.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;

/**
 * Result of Pay/DeleteUnionPayCard.
 */
class DeleteCardCallback implements GenericResultHandler<String> {

    final BankCardPresenter presenter;

    DeleteCardCallback(BankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.onDeleteSuccess("删除成功");
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.onDeleteError(msg);
    }
}
