/*
 * Lazily created singleton that offers a minimal SDK entry point. init stores the context and
 * toasts an init-success message. init must come before login, because login builds a signed
 * session request from that stored context. The user API listener is held statically and must be
 * set before logout, which reports "exit" to it.
 */
package com.EldaLio.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.net.dao.InitInfo;
import com.EldaLio.net.dao.PayInfo;
import com.EldaLio.request.params.RequestParams;

import rx.subscriptions.CompositeSubscription;

public class SdkMain {
    private static SdkMain instance = null;
    private static UserApiListenerInfo userApiListener;

    Context context;
    ExitListener exitListener;

    /**
     * Off the main thread this only prints a stack trace and still returns the instance; the
     * double check under the lock on SdkManager.class creates the instance once.
     */
    public static SdkMain getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                throw new Exception("The SDK must use in the main thread");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkMain();
                }
            }
        }
        return instance;
    }

    public boolean isSupported() {
        return true;
    }

    public void init(Context context, InitInfo info) {
        this.context = context;
        // The context must be an Activity, or the cast throws ClassCastException.
        ToastUtil.show(((Activity) context), "初始化成功");
    }

    public void login(Activity context) {
        // This uses the context saved by init, so init must run first.
        requestLogin(this.context, "1", "1", "", "");
    }

    public void pay(Context context, PayInfo payInfo) {
    }

    public void setExitListener(Activity activity, ExitListener listener) {
        this.exitListener = listener;
    }

    public static void logout(Activity activity) {
        // Throws NullPointerException if setUserApiListener has not been called yet.
        userApiListener.onLogout("exit");
    }

    public static void setUserApiListener(UserApiListenerInfo listener) {
        userApiListener = listener;
    }

    public static void submitExtraData(Context activity, ExtraDataInfo extraData) {
    }

    public static void onActivityCreate(Activity activity) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void onActivityDestroy(Activity activity) {
    }

    public static void onActivityResume(Activity activity) {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Signs the session parameters with secretKey followed by appKey. The result is reported
     * through LoginRequestCallback, which shows loading.
     */
    private void requestLogin(Context context, String type, String version, String account, String serial) {
        CompositeSubscription subscription = new CompositeSubscription();
        // From login, the session parameters use type "1", version "1" and an empty account and
        // serial.
        String request = HttpUtil.signParams(RequestParams.buildSessionParams(context, type, version, account, serial),
                SdkConfig.secretKey + SdkConfig.appKey);
        subscription.add(ApiClient.getInstance()
                .fuseLogin(request, new LoadingSubscriber(true, context, new LoginRequestCallback(this, context))));
    }
}
