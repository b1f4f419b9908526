/*
 * Sends bind-phone code requests and bind requests for the logged-in user. Each request is added
 * to one CompositeSubscription, and unsubscribe clears it. The code request needs no user and is
 * signed with secretKey + appKey. The bind request carries the uid and is signed with sessionId +
 * appKey. Results come back through BindPhoneCodeCallback and BindPhoneResultCallback, which read
 * the view field.
 */
package com.EldaLio.module.user.presenter;

import android.app.Activity;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.module.user.contract.bindphone.BindPhonePresenter;
import com.EldaLio.module.user.contract.bindphone.BindPhoneView;
import com.EldaLio.request.params.RequestParams;
import com.EldaLio.user.UserManager;

import rx.subscriptions.CompositeSubscription;

/**
 * 绑定手机的 Presenter
 */
public class BindPhonePresenterImpl implements BindPhonePresenter {

    /**
     * 短信验证码的用途：绑定手机
     */
    static final String CODE_TYPE_BIND = "2";

    BindPhoneView view;

    private CompositeSubscription subscriptions;

    public BindPhonePresenterImpl(BindPhoneView view) {
        this.view = view;
        view.setPresenter(this);
        // clear() unsubscribes every pending request but leaves the composite usable, so requests
        // can still be added after unsubscribe.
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
    public void requestVerifyCode(Activity activity, String phone) {
        // MobileCode carries no user, so it is signed with the pre-login key like the login pages.
        String params = HttpUtil.signParams(RequestParams.buildMobileTypeParams(activity, phone, CODE_TYPE_BIND),
                SdkConfig.secretKey + SdkConfig.appKey);
        subscriptions.add(ApiClient.getInstance().mobileCode(params,
                new LoadingSubscriber(true, activity, new BindPhoneCodeCallback(this))));
    }

    @Override
    public void bindPhone(Activity activity, String phone, String pwd, String code) {
        String uid = UserManager.getInstance().getUser().getUid();
        // The pwd argument is not placed in these parameters. Only the phone, the code and the uid
        // are sent.
        String params = HttpUtil.signParams(RequestParams.buildBindMobileParams(activity, phone, code, uid),
                SdkConfig.sessionId + SdkConfig.appKey);
        subscriptions.add(ApiClient.getInstance().bindMobile(params, uid,
                new LoadingSubscriber(true, activity, new BindPhoneResultCallback(this))));
    }
}
