/*
 * Sends one advertising report to the server per reportLog call. The parameters come from
 * RequestParams.buildAdReportParams and are signed with SdkConfig.secretKey followed by
 * SdkConfig.appKey. They go out through ApiClient.getReportLog with no loading indicator.
 * ReportLogCallback only logs the outcome, so callers get no result back.
 */
package com.EldaLio.dialog;

import android.content.Context;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.request.params.RequestParams;

import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ReportLogUtil {
    public static final String TAG = "ReportLogUtil";

    /**
     * The raw LoadingSubscriber type is what the rawtypes and unchecked suppression covers.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void reportLog(Context context, JSONObject reportData, JSONObject extraParam, int reportType, int adUserId, String advertiserType) {
        String signedParams = HttpUtil.signParams(
                RequestParams.buildAdReportParams(reportData, extraParam, reportType, adUserId, advertiserType),
                SdkConfig.secretKey + SdkConfig.appKey);

        Subscription subscription = ApiClient.getInstance()
                .getReportLog(signedParams, new LoadingSubscriber(false,
                        context.getApplicationContext(), new ReportLogCallback(this)));

        new CompositeSubscription().add(subscription);
    }
}
