/*
 * Parses the list reply and picks the view call. A null array, which Gson returns for an empty
 * body, or an empty array sends the "noData" message. Any other result is shown as a list.
 */
package com.EldaLio.module.user.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.net.dao.GiftBag;
import com.google.gson.Gson;

import java.util.Arrays;

/**
 * Result of Gift/GetList: a JSON array of gift bags; an empty one shows the empty view.
 */
class GiftListCallback implements GenericResultHandler<String> {

    final GiftBagPresenterImpl presenter;

    GiftListCallback(GiftBagPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        GiftBag[] gifts = new Gson().fromJson(result, GiftBag[].class);
        if (gifts == null || gifts.length == 0) {
            presenter.view.showMessage("noData");
        } else {
            // Arrays.asList gives a fixed-size list backed by the array, so the view cannot add to
            // or remove from it.
            presenter.view.showGifts(Arrays.asList(gifts));
        }
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showMessage(msg);
    }
}
