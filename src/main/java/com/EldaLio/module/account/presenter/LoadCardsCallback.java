package com.EldaLio.module.account.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.net.dao.UnionCardList;
import com.google.gson.Gson;

/**
 * Result of Pay/CheckUnionPayCard: the saved cards go to the view; a failure closes the page.
 */
class LoadCardsCallback implements GenericResultHandler<String> {

    final BankCardPresenter presenter;

    LoadCardsCallback(BankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.showCards(new Gson().fromJson(result, UnionCardList.class));
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.onFatalError(msg);
    }
}
