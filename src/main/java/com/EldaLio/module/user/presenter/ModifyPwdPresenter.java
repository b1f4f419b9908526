/*
 * Changes the logged-in user's password. modifyPassword hashes both passwords, signs the
 * parameters with the session key, and adds the request to a CompositeSubscription that
 * unsubscribe clears. ModifyPwdCallback reports the outcome back through the view field.
 */
package com.EldaLio.module.user.presenter;

import android.app.Activity;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.Md5Util;
import com.EldaLio.module.user.contract.ModifyPwdContract;
import com.EldaLio.request.params.RequestParams;
import com.EldaLio.user.UserManager;

import rx.subscriptions.CompositeSubscription;

/**
 * 修改密码的 Presenter
 */
public class ModifyPwdPresenter implements ModifyPwdContract.Presenter {

    ModifyPwdContract.View view;

    private CompositeSubscription subscriptions;

    public ModifyPwdPresenter(ModifyPwdContract.View view) {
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
    public void modifyPassword(Activity activity, String oldPwd, String newPwd) {
        // Each password is wrapped as pwd + secretKey + pwd before the MD5. For example, "abc"
        // becomes md5("abc" + secretKey + "abc").
        String uid = UserManager.getInstance().getUser().getUid();
        // Both passwords go out in the hashed form that the login request sends.
        String params = HttpUtil.signParams(RequestParams.buildChangePasswordParams(activity,
                Md5Util.md5(oldPwd + SdkConfig.secretKey + oldPwd), Md5Util.md5(newPwd + SdkConfig.secretKey + newPwd), uid),
                SdkConfig.sessionId + SdkConfig.appKey);
        subscriptions.add(ApiClient.getInstance().accountPassword(params, uid,
                new LoadingSubscriber(true, activity, new ModifyPwdCallback(this))));
    }
}
