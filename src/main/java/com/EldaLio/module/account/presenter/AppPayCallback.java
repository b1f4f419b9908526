/*
 * Parses a successful response into AppPayParams and stamps it with the order id captured when the
 * request was made. It then hands the result to showAppPay on the presenter's view. A failure
 * shows the message instead.
 */
package com.EldaLio.module.account.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.net.dao.AppPayParams;
import com.google.gson.Gson;

/**
 * Result of Pay/WeixinPayNative: the pay page of the order goes to the view.
 */
class AppPayCallback implements GenericResultHandler<String> {

    final PayPagePresenter presenter;
    final String orderId;

    AppPayCallback(PayPagePresenter presenter, String orderId) {
        this.presenter = presenter;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(String result) {
        AppPayParams params = new Gson().fromJson(result, AppPayParams.class);
        // setOrderId runs after parsing, so the order this callback was built with replaces any id
        // the JSON carried.
        params.setOrderId(orderId);
        presenter.view.showAppPay(params);
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showMessage(msg);
    }
}
