package com.EldaLio.dialog;

import android.content.Context;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.net.http.network.ApiClient;
import com.EldaLio.net.http.network.HttpUtil;
import com.EldaLio.net.http.subscriber.LoadingSubscriber;
import com.EldaLio.net.params.RequestParams;

import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ReportLogUtil {
    public static final String TAG = "ReportLogUtil";

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void reportLog(Context context, JSONObject reportData, JSONObject extraParam, int type, int num, String message) {
        String signedParams = HttpUtil.signParams(
                RequestParams.buildAdReportParams(reportData, extraParam, type, num, message),
                SdkConfig.secretKey + SdkConfig.loginToken);

        Subscription subscription = ApiClient.getInstance()
                .sendRequestType40(signedParams, new LoadingSubscriber(false,
                        context.getApplicationContext(), new ReportLogCallback(this)));

        new CompositeSubscription().add(subscription);
    }
}
