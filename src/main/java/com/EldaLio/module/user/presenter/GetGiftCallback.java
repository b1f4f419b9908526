/*
 * Reads the claim reply and forwards its status, gift code and message to the view. Status is read
 * with getInt, so a missing or non-numeric Status, or a body that is not a JSON object, lands in
 * the catch.
 */
package com.EldaLio.module.user.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;

import org.json.JSONObject;

/**
 * Result of Gift/GetGift: {"Status": int, "Code": gift code, "Msg": text}.
 */
class GetGiftCallback implements GenericResultHandler<String> {

    final GiftBagDetailPresenter presenter;

    GetGiftCallback(GiftBagDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // optString returns an empty string for a missing Code or Msg instead of throwing, so
            // only Status can make the claim fail here.
            presenter.view.getGiftBagSuccess(json.getInt("Status"), json.optString("Code"), json.optString("Msg"));
        } catch (Exception e) {
            presenter.view.getGiftBagFail("领取失败");
        }
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.getGiftBagFail(msg);
    }
}
