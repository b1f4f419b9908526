/*
 * Reports role events to the server. submitRoleInfo chooses the user id, signs the request
 * parameters with the session id plus the app key, and sends them through ApiClient.
 * SceneResultCallback receives the outcome together with the same ExtraDataInfo. Each request's
 * subscription is added to this instance's CompositeSubscription.
 */
package com.EldaLio.module.bootstrap;

import android.content.Context;
import android.os.Handler;

import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.request.params.RequestParams;
import com.EldaLio.user.UserManager;

import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RoleSubmitter {

    private CompositeSubscription subscriptions = null;

    public RoleSubmitter() {
        subscriptions = new CompositeSubscription();
    }

    /**
     * 提交角色信息
     */
    public void submitRoleInfo(Context context, ExtraDataInfo extraDataInfo) {
        String uid = UserManager.getInstance().getUser().getUid();
        // A non-empty user code from the game replaces the logged-in uid and is saved with the
        // current user name and password. A null code passes the first test, because
        // "".equals(null) is false, and is stopped by the second.
        if (!"".equals(extraDataInfo.getUserCode()) && extraDataInfo.getUserCode() != null) {
            uid = extraDataInfo.getUserCode();
            UserManager.getInstance().saveUser(
                    UserManager.getInstance().getUser().getUserName(),
                    UserManager.getInstance().getUser().getPwd(),
                    uid);
        }
        Map<String, Object> params = RequestParams.buildRoleReportParams(context, extraDataInfo, uid);
        String sign = HttpUtil.signParams(params, SdkConfig.sessionId + SdkConfig.appKey);
        LoadingSubscriber subscriber = new LoadingSubscriber(false, context, new SceneResultCallback(this, extraDataInfo));
        Subscription subscription = ApiClient.getInstance().reportRole(sign, uid, subscriber);
        subscriptions.add(subscription);
    }

    /**
     * Empty Handler subclass used to post the delayed report; the no-argument Handler constructor
     * binds to the Looper of the creating thread.
     */
    static class DelayHandler extends Handler {}
}
