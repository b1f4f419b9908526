/*
 * Sends unbind-phone code requests and unbind requests for the logged-in user, adding each to a
 * CompositeSubscription that unsubscribe clears. The code request carries no uid and is signed
 * with secretKey + appKey. The unbind request is signed with sessionId + appKey. Results come back
 * through UnbindPhoneCodeCallback and UnbindPhoneResultCallback.
 */
package com.EldaLio.module.user.presenter;

import android.app.Activity;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.module.user.contract.UnbindPhoneContract;
import com.EldaLio.request.params.RequestParams;
import com.EldaLio.user.UserManager;

import rx.subscriptions.CompositeSubscription;

/**
 * 解绑手机的 Presenter
 */
public class UnbindPhonePresenter implements UnbindPhoneContract.Presenter {

    /**
     * 短信验证码的用途：解绑手机
     */
    static final String CODE_TYPE_UNBIND = "3";

    UnbindPhoneContract.View view;

    private CompositeSubscription subscriptions;

    public UnbindPhonePresenter(UnbindPhoneContract.View view) {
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
    public void getVerifyCode(Activity activity, String phone) {
        // The same code builder as binding is used; only the code type differs, "3" here and "2"
        // in BindPhonePresenterImpl.
        String params = HttpUtil.signParams(RequestParams.buildMobileTypeParams(activity, phone, CODE_TYPE_UNBIND),
                SdkConfig.secretKey + SdkConfig.appKey);
        subscriptions.add(ApiClient.getInstance().mobileCode(params,
                new LoadingSubscriber(true, activity, new UnbindPhoneCodeCallback(this))));
    }

    @Override
    public void unbindPhone(Activity activity, String phone, String code) {
        String uid = UserManager.getInstance().getUser().getUid();
        // Unbinding reuses the bind parameter builder with phone, code and uid, and only the
        // endpoint called below differs.
        String params = HttpUtil.signParams(RequestParams.buildBindMobileParams(activity, phone, code, uid),
                SdkConfig.sessionId + SdkConfig.appKey);
        // The uid is passed to the result callback as well as to the request, so the callback has
        // the uid that was current when the request was sent.
        subscriptions.add(ApiClient.getInstance().unbindMobile(params, uid,
                new LoadingSubscriber(true, activity, new UnbindPhoneResultCallback(this, uid))));
    }
}
