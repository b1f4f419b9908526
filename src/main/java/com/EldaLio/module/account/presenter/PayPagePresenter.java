/*
 * Starts one of three payment requests for an order, each through its own ApiClient call and
 * parameter builder. Each passes the order id to the matching callback together with this
 * presenter. All three sign the parameters with SdkConfig.sessionId followed by SdkConfig.appKey
 * and add the call to a shared CompositeSubscription. unsubscribe() stops those calls and also
 * detaches the view in both directions.
 */
package com.EldaLio.module.account.presenter;

import android.content.Context;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.module.payment.contract.PayPageContract.PayPagePresenterContract;
import com.EldaLio.module.payment.contract.PayPageContract.PayPageViewContract;
import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.request.params.RequestParams;
import com.EldaLio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the pay page of an order: web (Alipay), app (WeChat) or QR. Every
 * request is signed with sessionId + loginToken and sent with the current uid.
 */
public class PayPagePresenter implements PayPagePresenterContract{
    private Subscription subscription;
    private CompositeSubscription subscriptions;
    PayPageViewContract view;

    public PayPagePresenter(PayPageViewContract view) {
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // After this the view field is null and the view's presenter is null. The request methods
        // do not read view, so they still run, but no method here attaches a view again.
        if (view != null) {
            view.setPresenter(null);
            view = null;
        }
        if (subscription != null) {
            subscription = null;
        }
        // Cleared last; clear() leaves the composite reusable for later requests.
        subscriptions.clear();
    }

    @Override
    public void requestWebPay(Context context,String orderId) {
        String uid = UserManager.getInstance().getUser().getUid();
        String params = HttpUtil
                .signParams(RequestParams.buildOrderParams(context, uid, orderId),
                        SdkConfig.sessionId + SdkConfig.appKey);
        // The order id is handed to the callback so the pay page keeps that order.
        subscription = ApiClient.getInstance().alipayNative(params,uid,new LoadingSubscriber(true, context, new WebPayCallback(this,orderId)));
        subscriptions.add(subscription);
    }

    @Override
    public void requestAppPay(Context context,String orderId) {
        String uid = UserManager.getInstance().getUser().getUid();
        String params = HttpUtil
                .signParams(RequestParams.buildOrderQueryParams(context, uid, orderId),
                        SdkConfig.sessionId + SdkConfig.appKey);
        // orderId is passed on to the callback together with the request.
        subscription = ApiClient.getInstance().weixinPayNative(params,uid,new LoadingSubscriber(true, context, new AppPayCallback(this,orderId)));
        subscriptions.add(subscription);
    }

    @Override
    public void requestQrPay(Context context,String orderId) {
        String uid = UserManager.getInstance().getUser().getUid();
        // QR pay signs the order-status parameters, where web pay signs buildOrderParams and app
        // pay buildOrderQueryParams.
        String params = HttpUtil
                .signParams(RequestParams.buildOrderStatusParams(context, uid, orderId),
                        SdkConfig.sessionId + SdkConfig.appKey);
        subscription = ApiClient.getInstance().payNative(params,uid,new LoadingSubscriber(true, context, new QrPayCallback(this,orderId)));
        subscriptions.add(subscription);
    }
}
