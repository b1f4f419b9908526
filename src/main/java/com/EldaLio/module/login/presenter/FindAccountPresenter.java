/*
 * Sends the find-account request: findAccount() builds context parameters, signs them with
 * secretKey + appKey, and passes them to ApiClient.findAccount with a LoadingSubscriber wrapping
 * FindAccountCallback. The callback reads this presenter's package-visible view field to show
 * results. destroy() cancels any pending request through the CompositeSubscription.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.module.login.contract.findaccount.FindAccountContract;
import com.EldaLio.module.login.contract.findaccount.FindAccountView;
import com.EldaLio.request.params.RequestParams;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 找回账号的 Presenter
 */

public class FindAccountPresenter implements FindAccountContract {
    /**
     * view
     */
    FindAccountView view;

    /**
     * 请求
     */
    private Subscription subscription;

    /**
     * 管理所有订阅
     */
    private CompositeSubscription subscriptions;

    public FindAccountPresenter(FindAccountView view){
        //保持view的引用
        this.view = view;

        //控制器，并在view上设置控制器
        view.setPresenter(this);

        subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        // Only requests are cancelled; the view reference and its presenter registration remain.
        subscriptions.clear();
    }

    @Override
    public void findAccount(Context mContext) {
        // 执行模块功能
        String signUrl = HttpUtil.signParams(RequestParams.buildContextParams(mContext), SdkConfig.secretKey + SdkConfig.appKey);
        subscription = ApiClient.getInstance().findAccount(signUrl,new LoadingSubscriber(true, mContext, new FindAccountCallback(this)));
        //添加请求订阅管理
        subscriptions.add(subscription);

    }
}
