/*
 * Sends a payment order request. It first resolves the user code, then builds and signs the
 * request parameters, and posts them through ApiClient. A LoadingSubscriber wraps a
 * PaymentCallback, which receives the outcome. Each request's Subscription is added to the
 * CompositeSubscription that only the Context constructor creates, so pay relies on that
 * constructor having been used.
 */
package com.EldaLio.module.payment;

import android.content.Context;
import android.text.TextUtils;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.request.params.RequestParams;
import com.EldaLio.user.UserManager;

import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PaymentStarter {
    private CompositeSubscription subscriptions = null;

    public PaymentStarter() {

    }

    public PaymentStarter(Context context) {
        this();
        subscriptions = new CompositeSubscription();
    }

    /**
     * 提交支付请求，结果交给 PaymentCallback 处理
     *
     * @param context     上下文
     * @param paymentInfo 支付信息
     */
    public void pay(Context context, PaymentInfo paymentInfo) {
        // The current user's uid is the default. A non-empty user code on paymentInfo replaces it
        // and is saved together with the current user name and password, so later requests use it
        // too.
        String userCode = UserManager.getInstance().getUser().getUid();
        // CP传入了用户标识时以其为准，并保存到当前用户
        if (!TextUtils.isEmpty(paymentInfo.getUserCode())) {
            userCode = paymentInfo.getUserCode();
            UserManager.getInstance().saveUser(UserManager.getInstance().getUser().getUserName(),
                    UserManager.getInstance().getUser().getPwd(),
                    userCode);
        }

        Map<String, Object> paramsMap = RequestParams.buildPaymentParams(context, paymentInfo,
                userCode);
        // The signing key is the session id followed by the app key, so both values must be set
        // before paying, or the signature is built from incomplete input.
        String params = HttpUtil.signParams(paramsMap, SdkConfig.sessionId + SdkConfig
                .appKey);
        Subscription subscription = ApiClient.getInstance().payOrder(
                    params,
                    userCode,
                    new LoadingSubscriber(
                            true,
                            context,
                            new PaymentCallback(this, context, paymentInfo)));
        // Keeping the subscription in this starter's composite ties the pending request to this
        // instance's subscription set.
        subscriptions.add(subscription);
    }
}
