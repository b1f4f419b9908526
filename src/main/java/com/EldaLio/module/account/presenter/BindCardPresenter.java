/*
 * Sends the add-card request for the current user and passes the result to a BindCardCallback that
 * holds this presenter. bindCard builds the parameters from the uid and the BindInfo and signs
 * them with SdkConfig.sessionId followed by SdkConfig.appKey. It then starts
 * ApiClient.addUnionPayCard and puts the returned subscription into a CompositeSubscription that
 * unsubscribe() clears.
 */
package com.EldaLio.module.account.presenter;

import android.content.Context;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.module.payment.contract.BindCardContract.BindCardPresenterContract;
import com.EldaLio.module.payment.contract.BindCardContract.BindCardViewContract;
import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.net.dao.BindInfo;
import com.EldaLio.request.params.RequestParams;
import com.EldaLio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for adding a bank card. It attaches itself to the view in the constructor.
 */
public class BindCardPresenter implements BindCardPresenterContract{

    private Subscription subscription;
    private CompositeSubscription subscriptions;
    BindCardViewContract view;

    public BindCardPresenter(BindCardViewContract view) {
        this.view = view;
        this.view.setPresenter(this);
        // Created after setPresenter, so any request started during that call would find the
        // composite null.
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void bindCard(Context context, BindInfo info) {
        String uid = UserManager.getInstance().getUser().getUid();
        String params = HttpUtil.signParams(RequestParams.buildCardParams(context, uid, info),
                        SdkConfig.sessionId + SdkConfig.appKey);

        subscription = ApiClient.getInstance().addUnionPayCard(params,uid,
                new LoadingSubscriber<>(true, context, new BindCardCallback(this)));

        // Calling bindCard twice keeps both calls in the composite, while only the latest is held
        // in subscription.
        subscriptions.add(subscription);

    }
}
