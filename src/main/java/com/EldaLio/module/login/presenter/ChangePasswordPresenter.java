/*
 * Handles the password-reset flow: sendCode() requests a verification code for a phone number, and
 * changePassword() submits phone, code and new password. Both sign their parameters with secretKey
 * + appKey and send them through the ApiClient singleton inside a LoadingSubscriber. They then add
 * the Subscription to a shared CompositeSubscription that destroy() clears.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.Md5Util;
import com.EldaLio.module.login.contract.changepassword.ChangePasswordContract;
import com.EldaLio.module.login.contract.changepassword.ChangePasswordView;
import com.EldaLio.request.params.RequestParams;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 修改密码的 Presenter
 */

public class ChangePasswordPresenter implements ChangePasswordContract {

    /**
     * view
     */
    ChangePasswordView view;

    /**
     * 请求
     */
    private Subscription subscription;

    /**
     * 管理所有订阅
     */
    private CompositeSubscription subscriptions;

    public ChangePasswordPresenter(ChangePasswordView view){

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
        // Only pending requests are cancelled; the presenter stays registered on the view.
        subscriptions.clear();
    }

    @Override
    public void changePassword(Context context, String phone, String code, String newPassword) {
        // 执行模块功能
        String signUrl = HttpUtil.signParams(RequestParams.buildResetPasswordParams(context, phone, code,
                Md5Util.md5(newPassword + SdkConfig.secretKey + newPassword)), SdkConfig.secretKey + SdkConfig.appKey);
        subscription = ApiClient.getInstance().mobilePassword(signUrl,new LoadingSubscriber(true, context, new ChangePasswordCallback(this)));
        //添加请求订阅管理
        subscriptions.add(subscription);
    }

    @Override
    public void sendCode(Context context, String phone) {
        // 执行模块功能
        String signUrl = HttpUtil.signParams(RequestParams.buildMobileTypeParams(context,phone,"4"), SdkConfig.secretKey + SdkConfig.appKey);
        subscription = ApiClient.getInstance().mobileCode(signUrl,new LoadingSubscriber(true, context, new ChangePasswordSendCodeCallback(this)));
        //添加请求订阅管理
        subscriptions.add(subscription);
    }

}
