/*
 * Sends an account registration request and reports its result like a login. The constructor
 * registers the presenter on its view and creates the subscription set. register hashes the
 * password, signs the parameters with secretKey + appKey, and starts the request through
 * ApiClient. The request is added to the set, so destroy cancels anything still pending.
 * AccountRegisterCallback passes the parsed response or the error to the view.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.Md5Util;
import com.EldaLio.module.login.contract.smslogin.AccountRegisterContract;
import com.EldaLio.module.login.contract.smslogin.AccountRegisterView;
import com.EldaLio.request.params.RequestParams;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 账号注册的 Presenter
 */

public class AccountRegisterPresenter implements AccountRegisterContract {
    /**
     * view
     */
    AccountRegisterView view;

    /**
     * 请求
     */
    private Subscription subscription;

    /**
     * 管理所有订阅
     */
    private CompositeSubscription subscriptions;

    public AccountRegisterPresenter(AccountRegisterView view){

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
        // clear cancels pending requests but keeps the set open for later register calls.
        subscriptions.clear();
    }

    @Override
    public void register(Context mContext, String account, String password) {
        // 执行模块功能
        String signUrl = HttpUtil.signParams(RequestParams.buildOneKeyLoginParams(mContext,
                account, Md5Util.md5(password + SdkConfig.secretKey + password), 1), SdkConfig.secretKey + SdkConfig.appKey);
        // The password is hashed as md5(password + secretKey + password) for the request, but the
        // callback keeps the plain one to place on the LoginResponse.
        subscription = ApiClient.getInstance().accountRegister(signUrl,new LoadingSubscriber(true, mContext, new AccountRegisterCallback(this, password)));
        //添加请求订阅管理
        subscriptions.add(subscription);
    }
}
