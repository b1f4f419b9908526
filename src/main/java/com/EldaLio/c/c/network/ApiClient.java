/*
 * Wraps the SDK's server calls as RxJava subscriptions over Retrofit. A lazily created singleton
 * reads an SDK version and an app id once, from manifest meta-data with fallbacks. Every JSON
 * endpoint method posts RequestParams, built from those two values, the caller's data string and,
 * for many methods, an auth token, to the URL that ApiUrlProvider returns for a fixed index.
 * Responses pass through DecryptInterceptor on the shared client, then through executeRequest,
 * which runs the call on the io scheduler, delivers on the Android main thread and maps each
 * ApiResponse to a string with ResponseMapper. Downloads and the form-encoded online report use
 * separate Retrofit instances, and their callback objects run on their own executors.
 */
package com.EldaLio.c.c.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.EldaLio.common.LApplication;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.net.ApiUrlProvider;
import com.EldaLio.network.api.FormApi;
import com.EldaLio.net.api.RequestParams;
import com.EldaLio.network.api.RetrofitApi;
import com.EldaLio.net.http.ResponseMapper;
import com.EldaLio.net.http.converter.JsonConverterFactory;
import com.EldaLio.net.http.model.ApiResponse;
import com.EldaLio.wight.Loading.LoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiClient {
    /**
     * Marked volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed client.
     */
    private static volatile ApiClient instance = null;
    /**
     * Set once in the constructor and sent with every JSON request body, together with appId.
     */
    private String sdkVersion;
    private String appId;
    /**
     * Built in the field initializer, which runs before the constructor body, so this
     * 10-second-read client exists before sdkVersion and appId are filled in. Every JSON endpoint
     * except findAccount reuses it.
     */
    private RetrofitApi apiService = createRetrofit().create(RetrofitApi.class);
    /**
     * Stays null until the first online report, when getRealApiService builds it, and is reused
     * afterwards.
     */
    FormApi realApiService = null;

    /**
     * The first, unlocked check keeps later calls lock-free. The second check inside the lock
     * stops two threads that both saw null from each building a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * The host app can override both values through meta-data. An empty or missing entry falls
     * back, so with no "okSdkVersion" entry sdkVersion becomes "5.7". LApplication's context must
     * be available by the time getInstance is first called.
     */
    private ApiClient() {
        String metaSdkVersion = CommonUtils.getMetaData(LApplication.getAppContext(), "okSdkVersion");
        if (!TextUtils.isEmpty(metaSdkVersion)) {
            this.sdkVersion = metaSdkVersion;
        } else {
            this.sdkVersion = "5.7";
        }
        String applicationId = CommonUtils.getMetaData(LApplication.getAppContext(), "SpecialOkAppId");
        if (!TextUtils.isEmpty(applicationId)) {
            this.appId = applicationId;
        } else {
            this.appId = SdkConfig.appId;
        }
    }

    /**
     * Each call builds a new OkHttp client. DecryptInterceptor rewrites every response body before
     * the JSON converter sees it, so services created here parse the interceptor's output and
     * never the raw server text.
     */
    private Retrofit createRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new DecryptInterceptor());

        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        Retrofit build = new Retrofit.Builder()
                .baseUrl("https://api.gamesdk.example/")
                .client(builder.build())
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return build;
    }

    /**
     * The order of operators matters. subscribeOn(io) keeps the network call off the main thread,
     * and observeOn(mainThread) puts the ResponseMapper flatMap and all subscriber callbacks on
     * the main thread. The returned Subscription lets callers stop the request, and unsubscribing
     * also runs on io.
     */
    private Subscription executeRequest(Observable<ApiResponse<String>> response, Subscriber<String> subscriber) {
        Observable<String> stringObservable = response.debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(ResponseMapper.create());
        return stringObservable.subscribe(subscriber);
    }

    /**
     * The endpoint methods below differ only in the index passed to getUrl and in whether an
     * authToken goes into RequestParams. The URL is looked up on each call rather than stored.
     */
    public Subscription init(String data, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(1), RequestParams.build(appId, data, sdkVersion)), subscriber);
    }

    public Subscription login(String data, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(2), RequestParams.build(appId, data, sdkVersion)), subscriber);
    }

    public Subscription fuseLogin(String data, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(3), RequestParams.build(appId, data, sdkVersion)), subscriber);
    }

    public Subscription accountRegister(String data, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(4), RequestParams.build(appId, data, sdkVersion)), subscriber);
    }

    public Subscription mobileRegister(String data, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(5), RequestParams.build(appId, data, sdkVersion)), subscriber);
    }

    public Subscription mobileCode(String data, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(10), RequestParams.build(appId, data, sdkVersion)), subscriber);
    }

    public Subscription mobilePassword(String data, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(11), RequestParams.build(appId, data, sdkVersion)), subscriber);
    }

    public Subscription crashLog(String data, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(23), RequestParams.build(appId, data, sdkVersion)), subscriber);
    }

    public Subscription codeLogin(String data, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(25), RequestParams.build(appId, data, sdkVersion)), subscriber);
    }

    public Subscription fastLogin(String data, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(28), RequestParams.build(appId, data, sdkVersion)), subscriber);
    }

    /**
     * Builds a new long-timeout Retrofit on every call, with 60-second reads and writes instead of
     * 10. The local apiService hides the shared field, so only this request gets the longer
     * timeouts.
     */
    public Subscription findAccount(String data, rx.Subscriber<String> subscriber) {
        Retrofit retrofit = createLongTimeoutRetrofit();
        RetrofitApi apiService = retrofit.create(RetrofitApi.class);
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(27), RequestParams.build(appId, data, sdkVersion)), subscriber);
    }

    public Subscription getReportLog(String data, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(40), RequestParams.build(appId, data, sdkVersion)), subscriber);
    }

    /**
     * Each token-taking variant passes authToken as the fourth RequestParams argument. Otherwise
     * it follows the same path as init.
     */
    public Subscription unbindMobile(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(9), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription bindMobile(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(8), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription bindUser(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(7), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription realName(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(6), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription accountPassword(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(12), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription reportRole(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(15), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription payOrder(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(13), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription payLog(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(14), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription alipayNative(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(16), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription weixinPayNative(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(17), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription payNative(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(18), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription checkUnionPayCard(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(19), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription addUnionPayCard(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(20), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription deleteUnionPayCard(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(22), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription onlineReport(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(24), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    /**
     * Identical to createRetrofit, DecryptInterceptor included, except that read and write
     * timeouts are 60 seconds.
     */
    public Retrofit createLongTimeoutRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new DecryptInterceptor());

        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        Retrofit build = new Retrofit.Builder()
                .baseUrl("https://api.gamesdk.example/")
                .client(builder.build())
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return build;
    }

    public Subscription userReal(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(26), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    /**
     * Has no interceptor and no converter factory, so its services can only return raw
     * ResponseBody calls. Callbacks run on a new cached thread pool instead of the main thread, so
     * the callbacks can do file and bitmap work directly. Read and write timeouts stay at OkHttp's
     * defaults.
     */
    public Retrofit createDownloadRetrofit() {
        ExecutorService r = Executors.newCachedThreadPool();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.gamesdk.example/")
                .client(builder.build())
                .callbackExecutor(r)
                .build();
        return retrofit;
    }

    /**
     * Enqueues an asynchronous GET of url and returns at once. PatchDownloadCallback later saves
     * the result under dexVersion.
     */
    public void enqueueDownloadPatch(Context context, String url, String getCurrentDexVersion, int dexVersion) {
        createDownloadRetrofit().create(RetrofitApi.class)
                .fetchPage(url).enqueue(new PatchDownloadCallback(this, context, dexVersion));
    }

    public Subscription getGiftList(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(29), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription getOwnGift(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(30), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription showGift(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(31), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription getGift(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(32), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription getServerList(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(33), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription getServerRole(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(34), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription downloadUrl(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(35), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription checkOrder(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(36), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription getShare(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(37), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription getPublicAccountCode(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(38), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    public Subscription shareLog(String data, String authToken, rx.Subscriber<String> subscriber) {
        return executeRequest(apiService.postJson(ApiUrlProvider.getInstance().getUrl(39), RequestParams.build(appId, data, sdkVersion, authToken)), subscriber);
    }

    /**
     * A loading dialog is built only when an activity is given. ShareImageCallback dismisses it on
     * every outcome. ShareCallback is invoked on the download executor's thread, not the main
     * thread.
     */
    public void downloadShareImage(Activity activity, String downPath, ShareCallback callback) {
        LoadingDialog mLoadingDialog = null;
        if (activity != null) {
            mLoadingDialog = new LoadingDialog.Builder(activity)
                    .setTheme(ResourceHelper.getResourceId(activity, "OkGame_Dialog_theme", "style"))
                    .build();
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }

        RetrofitApi apiService = createDownloadRetrofit().create(RetrofitApi.class);
        Call<ResponseBody> call = apiService.streamPage(downPath);

        // The dialog is shown before enqueue so that a fast response cannot dismiss it before it
        // appears.
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        call.enqueue(new ShareImageCallback(this, callback, mLoadingDialog));

    }

    /**
     * Uses a different base host and no DecryptInterceptor, so its replies arrive raw. A
     * single-thread executor delivers the OnlineStatusCallback results one at a time, off the main
     * thread.
     */
    private Retrofit createRealRetrofit() {
        ExecutorService r = Executors.newFixedThreadPool(1);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://real.gamesdk.example/")
                .client(builder.build())
                .callbackExecutor(r)
                .build();
        return retrofit;
    }

    private FormApi getRealApiService() {
        if (realApiService == null) {
            realApiService = createRealRetrofit().create(FormApi.class);
        }
        return realApiService;
    }

    /**
     * Sends real and adult as decimal strings, so a realNameStatus of 1 becomes "1". Any exception
     * raised while building or enqueuing the call is printed and swallowed, so callers never see
     * it.
     */
    public void reportOnlineToAntiAddiction(String userCode, int realNameStatus, int realNameCode) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("userCode", userCode);
            map.put("game_id", appId);
            map.put("real", realNameStatus + "");
            map.put("adult", realNameCode + "");
            FormApi api = getRealApiService();
            Call<ResponseBody> call = api.postForm(map);
            OnlineStatusCallback callback = new OnlineStatusCallback(this);
            call.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives either the decoded share bitmap or an error message, on the download executor's
     * thread.
     */
    public interface ShareCallback {

        void onBitmap(Bitmap bm);

        void onError(String msg);
    }
}
