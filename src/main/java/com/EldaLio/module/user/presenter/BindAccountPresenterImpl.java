/*
 * Binds an account name and password to the logged-in user. The constructor registers the
 * presenter with its view. bindAccount reads the current uid, signs the parameters with the
 * session key, and sends them through ApiClient. BindAccountCallback then reports back through the
 * view field.
 */
package com.EldaLio.module.user.presenter;

import android.app.Activity;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.Md5Util;
import com.EldaLio.module.user.contract.bindaccount.BindAccountPresenter;
import com.EldaLio.module.user.contract.bindaccount.BindAccountView;
import com.EldaLio.request.params.RequestParams;
import com.EldaLio.user.UserManager;

/**
 * 绑定账号的 Presenter
 */
public class BindAccountPresenterImpl implements BindAccountPresenter {

    /**
     * Package-private so that BindAccountCallback can reach the view.
     */
    BindAccountView view;

    public BindAccountPresenterImpl(BindAccountView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void bindAccount(Activity activity, String account, String pwd) {
        String uid = UserManager.getInstance().getUser().getUid();
        // The password goes out in the same hashed form that the login request sends.
        String params = HttpUtil.signParams(RequestParams.buildUserPasswordParams(activity, account,
                Md5Util.md5(pwd + SdkConfig.secretKey + pwd), uid), SdkConfig.sessionId + SdkConfig.appKey);
        // The uid goes both inside the signed parameters and as a separate argument to bindUser.
        ApiClient.getInstance().bindUser(params, uid,
                new LoadingSubscriber(true, activity, new BindAccountCallback(this)));
    }
}
