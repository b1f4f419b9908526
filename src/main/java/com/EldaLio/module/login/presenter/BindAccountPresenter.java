package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.module.login.contract.bindaccount.BindAccountContract;
import com.EldaLio.module.login.contract.bindaccount.BindAccountView;
import com.EldaLio.request.params.RequestParams;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 绑定账号的 Presenter
 */

public class BindAccountPresenter implements BindAccountContract {

    /**
     * view
     */
    BindAccountView view;

    /**
     * 请求
     */
    private Subscription subscription;

    /**
     * 管理所有订阅
     */
    private CompositeSubscription subscriptions;

    public BindAccountPresenter(BindAccountView view){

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
        subscriptions.clear();

    }

    @Override
    public void sendCode(Context mContext, String phone) {
        // 执行模块功能
        String signUrl = HttpUtil.signParams(RequestParams.buildMobileTypeParams(mContext,phone,"5"), SdkConfig.secretKey + SdkConfig.appKey);
        subscription = ApiClient.getInstance().mobileCode(signUrl,new LoadingSubscriber(true, mContext, new BindAccountSendCodeCallback(this,mContext)));
        //添加请求订阅管理
        subscriptions.add(subscription);
    }

    @Override
    public void bindAccount(Context mContext, String code, String phoneNum) {
        // 执行模块功能
        String signUrl = HttpUtil.signParams(RequestParams.buildSmsParams(mContext, code, phoneNum, "0"),
                SdkConfig.secretKey + SdkConfig.appKey);
        subscription = ApiClient.getInstance().codeLogin(signUrl,new LoadingSubscriber(true, mContext, new BindAccountCallback(this,phoneNum)));
        //添加请求订阅管理
        subscriptions.add(subscription);
    }
}
