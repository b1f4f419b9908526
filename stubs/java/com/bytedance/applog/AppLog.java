/* Stand-in for an outside ad/attribution SDK that no registry serves: only the members this project calls; it logs and keeps nothing. */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void setEnableLog(boolean enableLog) {
    }

    public static void init(Context context, InitConfig config) {
        Log.d(TAG, "init " + config.aid + " " + config.channel);
    }

    public static void setUserUniqueID(String id) {
        Log.d(TAG, "setUserUniqueID " + id);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, "onEventV3 " + event + " " + params);
    }
}
