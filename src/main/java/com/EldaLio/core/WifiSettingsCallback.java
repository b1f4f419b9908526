/*
 * Callback for a network-problem tip raised during init. Confirming opens a system settings screen
 * from the manager's current activity. Cancelling retries init with the same context, app id, app
 * key and listener captured here.
 */
package com.EldaLio.core;

import android.content.Context;
import android.content.Intent;

import com.EldaLio.common.InitListener;
import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.DialogManager;

class WifiSettingsCallback implements DialogManager.TipListener {
    final SdkManager manager;
    final Context context;
    final String appId;
    final String appKey;
    final InitListener listener;

    WifiSettingsCallback(SdkManager manager, Context context, String appId, String appKey, InitListener listener) {
        this.manager = manager;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.listener = listener;
    }

    @Override
    public void onEnsure() {
        String networkType = CommonUtils.getNetworkType(context);
        Intent settingsIntent;
        // Matching is a case-sensitive substring test, so a type text containing "WIFI" opens
        // Wi-Fi settings and anything else, including "wifi", opens data roaming settings.
        if (networkType.contains("WIFI")) {
            settingsIntent = new Intent("android.settings.WIFI_SETTINGS");
        } else {
            settingsIntent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
        }
        manager.currentActivity.startActivity(settingsIntent);
    }

    @Override
    public void onCancel() {
        manager.init(context, appId, appKey, listener);
    }
}
