/*
 * Application that stores the app context and starts optional tracking SDKs from manifest
 * meta-data. attachBaseContext initialises JLibrary before onCreate runs. onCreate installs the
 * crash handler and stores the context for getAppContext. Then, for each of GDTAction, AppLog and
 * TurboAgent, it initialises that SDK only if all of its required meta-data values are non-empty.
 * Each matching SdkConfig flag is set only after that SDK's init call returns.
 */
package com.EldaLio.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.crash.LCrashHandler;
import com.EldaLio.dialog.CommonUtils;
import com.bun.miitmdid.core.JLibrary;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.GDTAction;

public class LApplication extends MultiDexApplication {
    /**
     * Null until onCreate runs, so getAppContext returns null if called earlier, for example from
     * attachBaseContext.
     */
    private static Context mAppContext;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed before any of the SDK inits below.
        LCrashHandler crashHandler = LCrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(LApplication.this);
        mAppContext = this.getApplicationContext();
        try {
            String gdtUserActionSetId = CommonUtils.getMetaData(this, "UserActionSetId");
            // UserActionSetId and AppSecretKey are both required. okAgent only chooses between the
            // four- and three-argument init: with both keys set and okAgent empty, the
            // three-argument call runs and isGdtEnabled becomes true.
            if (!TextUtils.isEmpty(gdtUserActionSetId)) {
                String gdtSecretKey = CommonUtils.getMetaData(this, "AppSecretKey");
                if (!TextUtils.isEmpty(gdtSecretKey)) {
                    String agent = CommonUtils.getMetaData(this, "okAgent");
                    if (!TextUtils.isEmpty(agent)) {
                        GDTAction.init(this, gdtUserActionSetId, gdtSecretKey, agent);
                    } else {
                        GDTAction.init(this, gdtUserActionSetId, gdtSecretKey); // appSecrectKey=你分配的userActionSetID对应的密钥
                    }
                    // Set after init, so if init throws the flag stays false.
                    SdkConfig.isGdtEnabled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String Aid = CommonUtils.getMetaData(this, "Aid");     //ToutiaoAppID
            // AppLog needs both Aid and Channel; its flag is likewise set only after AppLog.init
            // returns.
            if (!TextUtils.isEmpty(Aid)) {
                String Channel = CommonUtils.getMetaData(this, "Channel");   //ToutiaoChannel号
                if (!TextUtils.isEmpty(Channel)) {
                    final InitConfig config = new InitConfig(Aid, Channel);
                    config.setUriConfig(0);
                    AppLog.setEnableLog(false);
                    config.setEnablePlay(true);
                    AppLog.init(this, config);
                    SdkConfig.isAppLogEnabled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the two blocks above, this block has no try/catch, so an exception here
        // propagates out of onCreate. Here okAgent is required, not optional.
        String ksAppId = CommonUtils.getMetaData(this, "KsAppId");     //KsAppId
        if (!TextUtils.isEmpty(ksAppId)) {
            String ksAppName = CommonUtils.getMetaData(this, "KsAppName");     //KsAppName
            if (!TextUtils.isEmpty(ksAppName)) {
                String ksAgent = CommonUtils.getMetaData(this, "okAgent");     //okAgent
                if (!TextUtils.isEmpty(ksAgent)) {
                    TurboConfig config = TurboConfig.TurboConfigBuilder.create(this)
                            .setAppId(ksAppId)
                            .setAppName(ksAppName)
                            .setAppChannel(ksAgent)
                            .setOAIDProxy(new EmptyOaidProxy(this))
                            .setEnableDebug(true)  // 测试开关
                            .build();
                    TurboAgent.init(config);
                    SdkConfig.isKsEnabled = true;
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Runs before onCreate; a failure is printed and startup continues.
            JLibrary.InitEntry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
