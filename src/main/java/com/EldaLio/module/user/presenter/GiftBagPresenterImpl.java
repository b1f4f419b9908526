/*
 * Loads the gift-bag list for the logged-in user. loadGifts signs the parameters with the session
 * key and adds the request to a CompositeSubscription, which unsubscribe clears. GiftListCallback
 * then turns the reply into showGifts or showMessage on the view.
 */
package com.EldaLio.module.user.presenter;

import android.app.Activity;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.module.user.contract.giftbag.GiftBagPresenter;
import com.EldaLio.module.user.contract.giftbag.GiftBagView;
import com.EldaLio.request.params.RequestParams;
import com.EldaLio.user.UserManager;

import rx.subscriptions.CompositeSubscription;

/**
 * 礼包列表的 Presenter
 */
public class GiftBagPresenterImpl implements GiftBagPresenter {

    GiftBagView view;

    private CompositeSubscription subscriptions;

    public GiftBagPresenterImpl(GiftBagView view) {
        this.view = view;
        view.setPresenter(this);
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
    public void loadGifts(Activity activity) {
        String uid = UserManager.getInstance().getUser().getUid();
        // The list is not paged on this page, so the first page is asked for.
        String params = HttpUtil.signParams(RequestParams.buildLengthParams(activity, uid, 1),
                SdkConfig.sessionId + SdkConfig.appKey);
        // The LoadingSubscriber is kept in the composite, so unsubscribe cancels a load that is
        // still pending.
        subscriptions.add(ApiClient.getInstance().getGiftList(params, uid,
                new LoadingSubscriber(false, activity, new GiftListCallback(this))));
    }
}
