/*
 * Submits a real name and ID number for the logged-in user. The constructor registers the
 * presenter with the view. submitRealName signs the parameters with the session key and adds the
 * request to a CompositeSubscription, which unsubscribe clears. RealNameCallback delivers either
 * the code or an error to the view.
 */
package com.EldaLio.module.user.presenter;

import android.app.Activity;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.module.user.contract.RealNameContract;
import com.EldaLio.request.params.RequestParams;
import com.EldaLio.user.UserManager;

import rx.subscriptions.CompositeSubscription;

/**
 * 实名认证的 Presenter
 */
public class RealNamePresenter implements RealNameContract.Presenter {

    RealNameContract.View view;

    private CompositeSubscription subscriptions;

    public RealNamePresenter(RealNameContract.View view) {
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
    public void submitRealName(Activity activity, String realName, String idCard) {
        String uid = UserManager.getInstance().getUser().getUid();
        // The name, the ID number and the uid all go into one signed parameter map built by
        // buildRealNameParams.
        String params = HttpUtil.signParams(RequestParams.buildRealNameParams(activity, realName, idCard, uid),
                SdkConfig.sessionId + SdkConfig.appKey);
        subscriptions.add(ApiClient.getInstance().realName(params, uid,
                new LoadingSubscriber(true, activity, new RealNameCallback(this))));
    }
}
