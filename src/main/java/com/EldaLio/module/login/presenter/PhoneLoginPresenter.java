/*
 * Requests an SMS code for the phone login page. The constructor registers the presenter on the
 * view and creates the subscription set. sendCode signs the parameters, starts the request with
 * PhoneLoginSendCodeCallback, and adds it to the set. Unlike the other presenters, destroy
 * discards the set and the view, so sendCode must not be called after destroy.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.module.login.contract.logout.PhoneLoginContract;
import com.EldaLio.module.login.contract.logout.PhoneLoginView;
import com.EldaLio.request.params.RequestParams;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 *  手机号登录页发送验证码的 Presenter
 */

public class PhoneLoginPresenter implements PhoneLoginContract {

    /**
     * view
     */
    PhoneLoginView view;

    /**
     * 请求
     */
    private Subscription subscription;

    /**
     * 管理所有订阅
     */
    private CompositeSubscription subscriptions;

    public PhoneLoginPresenter(PhoneLoginView view){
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
        // The null checks make a second destroy call do nothing.
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions = null;
        }

        if (subscription != null) {
            subscription = null;
        }

        if (view != null) {
            // Clears the view's back-reference as well, so neither object holds the other after
            // teardown.
            view.setPresenter(null);
            view = null;
        }


    }

    @Override
    public void sendCode(Context mContext, String phone) {
        // 执行模块功能
        String signUrl = HttpUtil.signParams(RequestParams.buildMobileTypeParams(mContext,phone,"5"), SdkConfig.secretKey + SdkConfig.appKey);
        //发送验证码请求
        subscription = ApiClient.getInstance().mobileCode(signUrl,new LoadingSubscriber(true, mContext, new PhoneLoginSendCodeCallback(this,mContext)));
        //添加请求订阅管理
        subscriptions.add(subscription);
    }
}
