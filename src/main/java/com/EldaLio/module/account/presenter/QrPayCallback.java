/*
 * Parses a successful response into QrPayParams and sets the order id remembered from the request.
 * It then passes the result to showQrPay on the presenter's view. A failure shows the message.
 */
package com.EldaLio.module.account.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.net.dao.QrPayParams;
import com.google.gson.Gson;

/**
 * Result of Pay/PayNative: the pay page of the order goes to the view.
 */
class QrPayCallback implements GenericResultHandler<String> {

    final PayPagePresenter presenter;
    final String orderId;

    QrPayCallback(PayPagePresenter presenter, String orderId) {
        this.presenter = presenter;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(String result) {
        QrPayParams params = new Gson().fromJson(result, QrPayParams.class);
        // Set after parsing, so the order this callback was created for wins over any id in the
        // JSON.
        params.setOrderId(orderId);
        presenter.view.showQrPay(params);
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showMessage(msg);
    }
}
