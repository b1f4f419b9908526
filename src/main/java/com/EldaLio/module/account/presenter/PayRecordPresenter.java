/*
 * Loads one page of the current user's payment log and hands it to a LoadPageCallback that holds
 * this presenter. loadPage signs the uid and page number with SdkConfig.sessionId followed by
 * SdkConfig.appKey, then calls ApiClient.payLog. Each call is kept in a CompositeSubscription for
 * unsubscribe().
 */
package com.EldaLio.module.account.presenter;

import android.content.Context;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.module.account.contract.safety.PayRecordPresenterContract;
import com.EldaLio.module.account.contract.safety.PayRecordViewContract;
import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.request.params.RequestParams;
import com.EldaLio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PayRecordPresenter implements PayRecordPresenterContract{
    private Subscription subscription;
    private CompositeSubscription subscriptions;
    PayRecordViewContract view;

    public PayRecordPresenter(PayRecordViewContract view) {
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear() unsubscribes every request this presenter started and keeps the composite
        // usable, so loadPage still works after unsubscribe.
        subscriptions.clear();
        // Only the view's link back to this presenter is cleared; the view field stays set, unlike
        // PayPagePresenter, which also nulls it.
        if (view != null) {
            view.setPresenter(null);
        }
        if (subscription != null) {
            subscription = null;
        }
    }

    @Override
    public void loadPage(Context context,int page) {
        String uid = UserManager.getInstance().getUser().getUid();
        String params = HttpUtil
                .signParams(RequestParams.buildUserLengthParams(context, uid, page),
                        SdkConfig.sessionId + SdkConfig.appKey);
        // The page number is passed as given with no range check. The first LoadingSubscriber
        // argument is false here, where the other presenters pass true.
        subscription = ApiClient.getInstance().payLog(params,uid,new LoadingSubscriber(false, context, new LoadPageCallback(this)));
        subscriptions.add(subscription);
    }
}
