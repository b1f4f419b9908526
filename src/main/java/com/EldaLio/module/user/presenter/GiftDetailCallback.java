/*
 * Parses the detail reply into a GiftBagDetail and hands it to the view. There is no catch here,
 * so a body Gson cannot parse throws out of onSuccess. An empty body makes fromJson return null,
 * which is passed on as it is.
 */
package com.EldaLio.module.user.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.net.dao.GiftBagDetail;
import com.google.gson.Gson;

/**
 * Result of Gift/ShowGift.
 */
class GiftDetailCallback implements GenericResultHandler<String> {

    final GiftBagDetailPresenter presenter;

    GiftDetailCallback(GiftBagDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.loadGiftBagDetailByIdSuccess(new Gson().fromJson(result, GiftBagDetail.class));
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.loadGiftBagDetailByIdFail(msg);
    }
}
