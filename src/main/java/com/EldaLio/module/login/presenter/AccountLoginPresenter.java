/*
 * Sends an account-and-password login request and routes its result to an AccountLoginView. The
 * constructor registers the presenter on the view and creates the subscription set. login builds
 * signed parameters, starts the request through ApiClient with a loading subscriber, and adds the
 * request to that set, so destroy can cancel every pending request. AccountLoginCallback reads the
 * view field only when the result arrives.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.Md5Util;
import com.EldaLio.module.login.contract.modifypassword.AccountLoginContract;
import com.EldaLio.module.login.contract.modifypassword.AccountLoginView;
import com.EldaLio.request.params.RequestParams;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 账号密码登录的 Presenter
 *
 */

public class AccountLoginPresenter implements AccountLoginContract {

    /**
     * view
     */
    AccountLoginView view;

    /**
     * 请求
     */
    private Subscription subscription;

    /**
     * 管理所有订阅
     */
    private CompositeSubscription subscriptions;

    public AccountLoginPresenter(AccountLoginView view){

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
        // clear unsubscribes every pending request but leaves the set usable, so later login calls
        // still register.
        subscriptions.clear();
    }

    @Override
    public void login(Context mContext, String loginAccount, String password) {
        // 执行模块功能
        String signUrl = HttpUtil.signParams(RequestParams.buildLoginParams(mContext, loginAccount,
                Md5Util.md5(password + SdkConfig.secretKey + password)), SdkConfig.secretKey + SdkConfig.appKey);
        // The server receives md5(password + secretKey + password); the plain password goes to the
        // callback, which writes it onto the LoginResponse.
        subscription = ApiClient.getInstance().login(signUrl,new LoadingSubscriber(true, mContext, new AccountLoginCallback(this,password)));
        //添加请求订阅管理
        subscriptions.add(subscription);

    }
}
