/*
 * Runs two image flows against the server and keeps per-instance state for the share flow. When a
 * platform is chosen, a signed request returns a share id and an image URL; the image is
 * downloaded, put into the media store and sent to that platform's app with
 * startActivityForResult, and onActivityResult later logs the share and reports success.
 * pendingStyle ties the outgoing request code to that return, so the same instance must receive
 * onActivityResult. The public-account flow downloads a code image and shows it in a dialog
 * without touching that state.
 */
package com.EldaLio.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.common.IShareCallback;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.request.params.RequestParams;
import com.EldaLio.user.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 分享与微信公众号。
 * share：弹出分享面板，选中平台后取分享图片（37 Basic/GetShare，返回 {"ShareId", "ImageUrl"}），下载图片，
 * 用系统分享交给该平台的应用；从该应用回到游戏（onActivityResult）后上报分享记录（39 Basic/ShareLog），
 * 并回调 IShareCallback.shareSuccess(平台)。
 * openShareWindow：取公众号二维码（38 Basic/GetPublicAccountCode，返回 {"ImageUrl"}），下载后显示公众号弹窗。
 * 三个请求都在登录后发出，用 SdkConfig.sessionId + SdkConfig.appKey 签名，authToken 为用户 uid。
 */
public class ShareHelper {
    private static final String TAG = "ShareHelper";
    // 平台，作为请求参数 style 发送
    static final int STYLE_QQ = 1;
    static final int STYLE_QQ_ZONE = 2;
    static final int STYLE_WE_CHAT = 3;
    static final int STYLE_MOMENTS = 4;
    static final int STYLE_WEI_BO = 5;
    /**
     * Indexed by the style constants 1 to 5; index 0 only fills the slot so style numbers index
     * directly.
     */
    private static final String[] PLATFORMS = {"", "QQ", "QZone", "WeChat", "Moments", "WeiBo"};
    private static final String[] APP_NAMES = {"", "QQ", "QQ空间", "微信", "微信", "微博"};
    // startActivityForResult 的请求码 = REQUEST_CODE_BASE + 平台
    static final int REQUEST_CODE_BASE = 3700;

    private IShareCallback callback;
    /**
     * Style of the share now open in the target app, or 0 when none is pending; set just before
     * launching and cleared on return or on a failed launch.
     */
    private int pendingStyle;
    /**
     * ShareId from the last GetShare response, sent with the share log; each new response
     * overwrites it.
     */
    private String shareId = "";

    public void share(Activity activity, IShareCallback callback) {
        // Kept on the instance so fail and onActivityResult can report to it later.
        this.callback = callback;
        DialogManager.showShareDialog(activity, new PlatformListener(this, activity));
    }

    public void openShareWindow(Activity activity) {
        String uid = UserManager.getInstance().getUser().getUid();
        HashMap<String, Object> params = RequestParams.buildUserParams(activity, uid);
        String data = HttpUtil.signParams(params, SdkConfig.sessionId + SdkConfig.appKey);
        ApiClient.getInstance().getPublicAccountCode(data, uid,
                new LoadingSubscriber<String>(true, activity, new PublicAccountHandler(activity)));
    }

    /**
     * 从分享应用回到游戏时由 SdkManager.onActivityResult 转来；只处理本类发出的请求码
     */
    public void onActivityResult(Activity activity, int requestCode) {
        // Results are ignored when no share is pending or the code belongs to another style, e.g.
        // pendingStyle 3 accepts only request code 3703.
        if (pendingStyle == 0 || requestCode != REQUEST_CODE_BASE + pendingStyle) {
            return;
        }
        int style = pendingStyle;
        // Cleared before logging so a repeated result with the same code is not logged twice.
        pendingStyle = 0;
        String uid = UserManager.getInstance().getUser().getUid();
        // Unlike requestShare, this sends the stored shareId, linking the log to the image fetched
        // earlier.
        HashMap<String, Object> params = RequestParams.buildShareParams(activity, String.valueOf(style), shareId, uid);
        String data = HttpUtil.signParams(params, SdkConfig.sessionId + SdkConfig.appKey);
        ApiClient.getInstance().shareLog(data, uid,
                new LoadingSubscriber<String>(false, activity, new LogHandler()));
        if (callback != null) {
            // Success is reported on any return from the app with the matching code; only the
            // request code is checked.
            callback.shareSuccess(PLATFORMS[style]);
        }
    }

    final void requestShare(Activity activity, int style) {
        String uid = UserManager.getInstance().getUser().getUid();
        // The share id is empty here; the id arrives in the response that ShareInfoHandler reads.
        HashMap<String, Object> params = RequestParams.buildShareParams(activity, String.valueOf(style), "", uid);
        String data = HttpUtil.signParams(params, SdkConfig.sessionId + SdkConfig.appKey);
        ApiClient.getInstance().getShare(data, uid,
                new LoadingSubscriber<String>(true, activity, new ShareInfoHandler(this, activity, style)));
    }

    /**
     * 把图片放进系统相册取得 content:// 地址，再用系统分享发给平台应用
     */
    final void sendToPlatform(Activity activity, int style, Bitmap bitmap) {
        // insertImage returns the new item's content URI as a string, or null when it cannot
        // write, e.g. without storage permission.
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", null);
        if (path == null) {
            fail(activity, "分享图片保存失败，请允许存储权限后再试");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        // Styles 1, 2 and 5 only restrict the intent to a package and let that app choose its
        // share screen; 3 and 4 go to the same app, so each names an exact component to reach a
        // different screen. Any other style goes to the default package.
        switch (style) {
            case STYLE_QQ:
                intent.setPackage("com.tencent.mobileqq");
                break;
            case STYLE_QQ_ZONE:
                intent.setPackage("com.qzone");
                break;
            case STYLE_WE_CHAT:
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                break;
            case STYLE_MOMENTS:
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                break;
            default:
                intent.setPackage("com.sina.weibo");
                break;
        }
        try {
            // Set before launching so the result can be matched, and reset in the catch because no
            // result will arrive.
            pendingStyle = style;
            activity.startActivityForResult(intent, REQUEST_CODE_BASE + style);
        } catch (ActivityNotFoundException e) {
            pendingStyle = 0;
            // APP_NAMES supplies the display name of the missing app for the same style index.
            fail(activity, "未安装" + APP_NAMES[style]);
        }
    }

    final void fail(Activity activity, String msg) {
        ToastUtil.show(activity, msg);
        if (callback != null) {
            callback.fail(msg);
        }
    }

    /**
     * 从 37/38 的返回中取图片地址并下载；下载回调在后台线程，这里转回界面线程
     */
    private static void downloadImage(final Activity activity, String json, final ImageReceiver receiver) {
        String url = "";
        try {
            // optString returns an empty string for a missing key, so a missing URL and a parse
            // failure both end in onError below.
            url = new JSONObject(json).optString("ImageUrl");
        } catch (JSONException e) {
            Log.e(TAG, "downloadImage: " + e);
        }
        if (TextUtils.isEmpty(url)) {
            receiver.onError("获取分享图片失败");
            return;
        }
        ApiClient.getInstance().downloadShareImage(activity, url, new ApiClient.ShareCallback() {
            @Override
            public void onBitmap(final Bitmap bm) {
                // Both outcomes are posted to the UI thread because the receivers show toasts or
                // dialogs or start an activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        receiver.onBitmap(bm);
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        receiver.onError(msg);
                    }
                });
            }
        });
    }

    private interface ImageReceiver {
        void onBitmap(Bitmap bitmap);

        void onError(String msg);
    }

    private static final class PlatformListener implements DialogManager.ShareListener {
        private final ShareHelper helper;
        private final Activity activity;

        PlatformListener(ShareHelper helper, Activity activity) {
            this.helper = helper;
            this.activity = activity;
        }

        @Override
        public void onQqShare() {
            helper.requestShare(activity, STYLE_QQ);
        }

        @Override
        public void onQqZoneShare() {
            helper.requestShare(activity, STYLE_QQ_ZONE);
        }

        @Override
        public void onWeChatShare() {
            helper.requestShare(activity, STYLE_WE_CHAT);
        }

        @Override
        public void onMomentsShare() {
            helper.requestShare(activity, STYLE_MOMENTS);
        }

        @Override
        public void onWeiBoShare() {
            helper.requestShare(activity, STYLE_WEI_BO);
        }
    }

    private static final class ShareInfoHandler implements GenericResultHandler<String>, ImageReceiver {
        private final ShareHelper helper;
        private final Activity activity;
        private final int style;

        ShareInfoHandler(ShareHelper helper, Activity activity, int style) {
            this.helper = helper;
            this.activity = activity;
            this.style = style;
        }

        @Override
        public void onFailure(String errorMsg) {
            helper.fail(activity, errorMsg);
        }

        @Override
        public void onSuccess(String data) {
            try {
                // shareId is stored even if the image download then fails; a parse failure leaves
                // the previous value in place.
                helper.shareId = new JSONObject(data).optString("ShareId");
            } catch (JSONException e) {
                Log.e(TAG, "ShareInfoHandler: " + e);
            }
            // downloadImage parses the same response again for ImageUrl.
            downloadImage(activity, data, this);
        }

        @Override
        public void onBitmap(Bitmap bitmap) {
            helper.sendToPlatform(activity, style, bitmap);
        }

        @Override
        public void onError(String msg) {
            helper.fail(activity, msg);
        }
    }

    private static final class PublicAccountHandler implements GenericResultHandler<String>, ImageReceiver {
        private final Activity activity;

        PublicAccountHandler(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(String errorMsg) {
            ToastUtil.show(activity, errorMsg);
        }

        @Override
        public void onSuccess(String data) {
            downloadImage(activity, data, this);
        }

        @Override
        public void onBitmap(Bitmap bitmap) {
            DialogManager.showPublicAccountDialog(activity, bitmap);
        }

        @Override
        public void onError(String msg) {
            ToastUtil.show(activity, msg);
        }
    }

    /**
     * The share log's outcome only goes to the log; the user has already been told of success.
     */
    private static final class LogHandler implements GenericResultHandler<String> {
        @Override
        public void onFailure(String errorMsg) {
            Log.e(TAG, "ShareLog onFailure: " + errorMsg);
        }

        @Override
        public void onSuccess(String data) {
            Log.i(TAG, "ShareLog onSuccess: " + data);
        }
    }
}
