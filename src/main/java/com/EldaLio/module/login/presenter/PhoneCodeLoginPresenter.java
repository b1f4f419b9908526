/*
 * Drives phone code login in two requests: sendCode requests an SMS code, and loginByCode submits
 * the phone and that code. Each call signs its parameters with secretKey + appKey, starts the
 * request through ApiClient with a loading subscriber, and adds the subscription to one set.
 * destroy cancels everything in that set. The subscription field only holds the latest request.
 * Callbacks read the view field when their result arrives.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.module.login.contract.bindaccount.PhoneCodeLoginContract;
import com.EldaLio.module.login.contract.bindaccount.PhoneCodeLoginView;
import com.EldaLio.request.params.RequestParams;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 手机验证码登录的 Presenter
 */

public class PhoneCodeLoginPresenter implements PhoneCodeLoginContract {

    /**
     * view
     */
    PhoneCodeLoginView view;

    /**
     * 请求
     */
    private Subscription subscription;

    /**
     * 管理所有订阅
     */
    private CompositeSubscription subscriptions;

    public PhoneCodeLoginPresenter(PhoneCodeLoginView view){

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
        // Unsubscribes both the code and login requests if they are still pending; the set stays
        // reusable afterwards.
        subscriptions.clear();

    }

    @Override
    public void sendCode(Context mContext, String phone) {
        // 执行模块功能
        String signUrl = HttpUtil.signParams(RequestParams.buildMobileTypeParams(mContext,phone,"5"), SdkConfig.secretKey + SdkConfig.appKey);
        // PhoneCodeSendCodeCallback turns success into onCodeSent, which starts the page's
        // countdown.
        subscription = ApiClient.getInstance().mobileCode(signUrl,new LoadingSubscriber(true, mContext, new PhoneCodeSendCodeCallback(this,mContext)));
        //添加请求订阅管理
        subscriptions.add(subscription);
    }

    @Override
    public void loginByCode(Context mContext, String phone, String code) {
        // 执行模块功能
        String signUrl = HttpUtil.signParams(RequestParams.buildSmsParams(mContext, phone, code, "0"),
                SdkConfig.secretKey + SdkConfig.appKey);
        // The code is passed to the callback as the password, so it is written onto the response
        // only when the server returns an empty password.
        subscription = ApiClient.getInstance().codeLogin(signUrl,new LoadingSubscriber(true, mContext, new PhoneCodeLoginCallback(this,code)));
        //添加请求订阅管理
        subscriptions.add(subscription);
    }
}
