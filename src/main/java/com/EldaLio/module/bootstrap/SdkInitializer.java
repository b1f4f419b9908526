/*
 * Runs SDK start-up. It stores app configuration, asks for storage permission, sends the signed
 * init request and applies the result to SdkConfig and SdkManager. It then loads or downloads dex
 * patches and can upload a crash log. The call order is: constructor, requestStoragePermission,
 * then WritePermissionCallback calling startInit. InitCallback or InitPermissionCallback next
 * calls applyInitResult or showInitError, and after a permission grant requestCrashLogPermission
 * leads to uploadCrashLog. Outcomes are published as SdkManager messages MSG_INIT_SUCCESS and
 * MSG_INIT_FAIL, and init values are written to static SdkConfig fields.
 */
package com.EldaLio.module.bootstrap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.core.SdkManager;
import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LLogger;
import com.EldaLio.dialog.PermissionsUtil;
import com.EldaLio.net.dao.InitDao;
import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.request.params.RequestParams;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SdkInitializer {

    /**
     * Package-visible so the callback classes can read it. It is the context for permission
     * requests, dialogs and the crash-log path, and is set only by the three-argument constructor.
     */
    Context context;
    /**
     * Stays null with the no-argument constructor, so startInit needs an instance built with the
     * three-argument constructor.
     */
    private CompositeSubscription subscriptions = null;

    public SdkInitializer() {}

    /**
     * saveConfig runs after the context is stored because it reads meta-data and the version name
     * through that context.
     */
    public SdkInitializer(Context context, String appId, String appKey) {
        this.context = context;
        subscriptions = new CompositeSubscription();
        saveConfig(appId, appKey);
    }

    /**
     * 保存配置信息
     */
    private void saveConfig(String appId, String appKey) {
        SdkConfig.appId = appId;
        SdkConfig.appKey = appKey;
        SdkConfig.agentCode = CommonUtils.getMetaData(context, "okAgent");
        SdkConfig.gameVersion = CommonUtils.getVersionName(context);
    }

    /**
     * 申请写权限
     */
    public void requestStoragePermission() {
        // Without an Activity nothing is requested, and init is not started from this method.
        if (context != null && context instanceof Activity) {
            PermissionsUtil.requestPermissionWithCallback((Activity) context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "拒绝该权限，下次登录将无法使用自动登录功能",
                    new WritePermissionCallback(this));
        }
    }

    /**
     * 开始初始化环境信息
     */
    void startInit(Context context) {
        Log.i("sdkInit", "start");
        Map<String, Object> params = RequestParams.buildEnvironmentParams(context);
        // Init parameters are signed with secretKey plus appKey, whereas role reports use
        // sessionId plus appKey.
        String sign = HttpUtil.signParams(params, SdkConfig.secretKey + SdkConfig.appKey);
        LoadingSubscriber subscriber = new LoadingSubscriber(false, context, new InitCallback(this, context));
        Subscription subscription = ApiClient.getInstance().init(sign, subscriber);
        subscriptions.add(subscription);
    }

    /**
     * 处理初始化结果
     */
    void applyInitResult(InitDao initDao, Context context) {
        SdkConfig.applyInitDao(initDao);
        SdkManager.getInstance().setLoginConfig(initDao);
        // 加载本地补丁；初始化返回了新补丁时下载
        PatchLoader patchLoader = new PatchLoader(context);
        patchLoader.loadPatch();
        // A patch entry without a download URL is not downloaded.
        if (initDao.getPatch() != null && !TextUtils.isEmpty(initDao.getPatch().getDownloadUrl())) {
            patchLoader.downloadPatch(initDao.getPatch());
        }
        applyInitSettings(initDao, "success");
    }

    /**
     * 显示初始化失败提示
     */
    void showInitError(String errorMsg) {
        SdkManager.getInstance().sendMessage(SdkManager.MSG_INIT_FAIL, errorMsg);
        // The failure message is sent even without an Activity; only the retry dialog needs one.
        if (context instanceof Activity) {
            DialogManager.showConfirmTip((Activity) context,
                    "初始化失败：" + errorMsg,
                    new RetryCallback(this), "重试");
        }
    }

    /**
     * 申请日志上传写权限
     */
    final void requestCrashLogPermission(Context context) {
        if (context instanceof Activity) {
            PermissionsUtil.requestPermissionWithCallback((Activity) context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "拒绝该权限，下次登录将无法使用自动登录功能",
                    new CrashUploadPermissionCallback(this));
        }
    }

    /**
     * 上传崩溃日志
     */
    final void uploadCrashLog() {
        try {
            // The log is read from the package-named folder under the external storage root. A
            // missing file ends the upload quietly.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/crash_log_file_name.log";
            File logFile = new File(path);
            if (!logFile.exists()) {
                return;
            }

            String content = null;
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(logFile.getAbsolutePath()));
                try {
                    long fileSize = logFile.length();
                    // The buffer length has to fit in an int. readFully either fills the whole
                    // buffer or throws EOFException, which is an IOException.
                    if (fileSize > Integer.MAX_VALUE) {
                        throw new IOException("日志文件内容太长");
                    }
                    byte[] buffer = new byte[(int) fileSize];
                    in.readFully(buffer);
                    content = new String(buffer, "UTF-8");
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // Any read error leaves content null, so nothing is uploaded. The logged text is
                // the same for every IOException.
                e.printStackTrace();
                LLogger.error("日志文件内容太长");
            }

            if (!TextUtils.isEmpty(content)) {
                Map<String, Object> params = RequestParams.buildLogParams(context, content);
                String sign = HttpUtil.signParams(params, SdkConfig.secretKey + SdkConfig.appKey);
                Subscription subscription = ApiClient.getInstance().crashLog(sign, new CrashLogUploader(this, logFile));
                // The subscription goes into a new local CompositeSubscription, not into the
                // shared field.
                CompositeSubscription crashSubscriptions = new CompositeSubscription();
                crashSubscriptions.add(subscription);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用初始化设置和事件分发
     */
    private void applyInitSettings(InitDao initDao, String result) {
        Log.i("init return date", "setInit: initDao = " + initDao.toString());
        // Only the exact string "true" allows login. Any other value, null included, blocks login
        // and stores the simulator message.
        if ("true".equals(initDao.getLogin())) {
            SdkConfig.isLoginAllowed = true;
        } else {
            SdkConfig.isLoginAllowed = false;
            SdkConfig.simulatorBlockMessage = initDao.getSimulatorMsg();
        }
        SdkConfig.retryCount = initDao.getRealRestriction();
        int onlineTime = initDao.getOnlineTime();
        // lastErrorCode takes onlineTime when it is positive, otherwise andOnlineTime when that is
        // positive, and otherwise keeps its earlier value. For example, 0 and 30 give 30, while 0
        // and 0 change nothing.
        if (onlineTime <= 0) {
            int andOnlineTime = initDao.getAndOnlineTime();
            if (andOnlineTime > 0) {
                SdkConfig.lastErrorCode = andOnlineTime;
            }
        } else {
            SdkConfig.lastErrorCode = onlineTime;
        }
        // A gift value of 0 sets isGiftBagShown to true; any other value clears it.
        if (initDao.getGift() == 0) {
            SdkConfig.isGiftBagShown = true;
        } else {
            SdkConfig.isGiftBagShown = false;
        }
        // The only caller passes "success". A non-empty H5 login link replaces it as the payload
        // of MSG_INIT_SUCCESS.
        if (result.equals("success")) {
            String h5Url = initDao.getH5LoginLink();
            if (!TextUtils.isEmpty(h5Url)) {
                SdkManager.getInstance().sendMessage(SdkManager.MSG_INIT_SUCCESS, h5Url);
            } else {
                SdkManager.getInstance().sendMessage(SdkManager.MSG_INIT_SUCCESS, result);
            }
        }
    }

}
