package com.EldaLio.module.payment.contract;

import android.content.Context;

import com.EldaLio.net.dao.AppPayParams;
import com.EldaLio.net.dao.QrPayParams;
import com.EldaLio.net.dao.WebPayParams;

/**
 * Asks the server for the pay page of an order: web (Alipay), app (WeChat) or QR.
 */
public interface PayPageContract {

    interface PayPagePresenterContract {
        void subscribe();

        void unsubscribe();

        void requestWebPay(Context context, String orderId);

        void requestAppPay(Context context, String orderId);

        void requestQrPay(Context context, String orderId);
    }

    interface PayPageViewContract {
        void setPresenter(Object presenter);

        void showWebPay(WebPayParams params);

        void showAppPay(AppPayParams params);

        void showQrPay(QrPayParams params);

        void showMessage(String message);
    }
}
