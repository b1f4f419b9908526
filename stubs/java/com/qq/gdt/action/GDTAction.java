/* Stand-in for an outside ad/attribution SDK that no registry serves: only the members this project calls; it logs and keeps nothing. */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String secretKey) {
        Log.d(TAG, "init " + userActionSetId);
    }

    public static void init(Context context, String userActionSetId, String secretKey, String channel) {
        Log.d(TAG, "init " + userActionSetId + " " + channel);
    }

    public static void logAction(String action) {
        Log.d(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.d(TAG, "logAction " + action + " " + params);
    }

    public static void setUserUniqueId(String id) {
        Log.d(TAG, "setUserUniqueId " + id);
    }
}
