/*
 * Turns a successful response into WebPayParams and tags it with the order id held since the
 * request. It then hands the result to showWebPay on the presenter's view. Failures show the
 * message.
 */
package com.EldaLio.module.account.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.net.dao.WebPayParams;
import com.google.gson.Gson;

/**
 * Result of Pay/AlipayNative: the pay page of the order goes to the view.
 */
class WebPayCallback implements GenericResultHandler<String> {

    final PayPagePresenter presenter;
    final String orderId;

    WebPayCallback(PayPagePresenter presenter, String orderId) {
        this.presenter = presenter;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(String result) {
        WebPayParams params = new Gson().fromJson(result, WebPayParams.class);
        // Applied after fromJson, so the id given at construction overrides whatever order id the
        // parsed JSON held.
        params.setOrderId(orderId);
        presenter.view.showWebPay(params);
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showMessage(msg);
    }
}
