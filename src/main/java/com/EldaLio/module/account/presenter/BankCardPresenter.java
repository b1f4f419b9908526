/*
 * Sends the two saved-card requests for the current user: listing the cards, and deleting one by
 * card number. Each response goes to a callback that holds this presenter. Each method builds
 * request parameters with the user's uid and signs them with SdkConfig.sessionId followed by
 * SdkConfig.appKey. It then starts the call through ApiClient with a LoadingSubscriber. Every
 * started call is added to one CompositeSubscription, so unsubscribe() can stop any that are still
 * running.
 */
package com.EldaLio.module.account.presenter;

import android.content.Context;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.module.payment.contract.CardListContract.CardListPresenterContract;
import com.EldaLio.module.payment.contract.CardListContract.CardListViewContract;
import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.request.params.RequestParams;
import com.EldaLio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter that lists the saved bank cards and deletes one. Both requests are signed with
 * sessionId + loginToken.
 */
public class BankCardPresenter implements CardListPresenterContract{


    private Subscription subscription;
    private CompositeSubscription subscriptions;
    CardListViewContract view;

    /**
     * Registers itself on the view before the composite exists, so a request started from inside
     * setPresenter would find subscriptions still null.
     */
    public BankCardPresenter(CardListViewContract view) {
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Stops running calls but does not detach the view, so requestCards and deleteCard still
        // work afterwards.
        subscriptions.clear();
    }

    @Override
    public void requestCards(Context context) {
        String uid = UserManager.getInstance().getUser().getUid();
        String params = HttpUtil
                .signParams(RequestParams.buildContextUserParams(context, uid),
                        SdkConfig.sessionId + SdkConfig.appKey);
        // The uid goes both into the signed params and as its own argument to checkUnionPayCard.
        subscription = ApiClient.getInstance().checkUnionPayCard(params,uid,new LoadingSubscriber(true, context, new LoadCardsCallback(this)));
        subscriptions.add(subscription);
    }

    @Override
    public void deleteCard(Context context, String cardNumber) {
        String uid = UserManager.getInstance().getUser().getUid();
        String params = HttpUtil
                .signParams(RequestParams.buildCardQueryParams(context, uid, cardNumber),
                        SdkConfig.sessionId + SdkConfig.appKey);
        // subscription is overwritten on every call, while the composite keeps all of them for
        // unsubscribe().
        subscription = ApiClient.getInstance().deleteUnionPayCard(params,uid,
                new LoadingSubscriber<>(true, context, new DeleteCardCallback(this)));
        subscriptions.add(subscription);
    }
}
