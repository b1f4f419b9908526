/* Stand-in for an outside ad/attribution SDK that no registry serves: only the members this project calls; it logs and keeps nothing. */
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "GameReportHelper";

    public static void onEventRegister(String method, boolean success) {
        Log.d(TAG, "onEventRegister " + method + " " + success);
    }

    public static void onEventLogin(String method, boolean success) {
        Log.d(TAG, "onEventLogin " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel,
                                       String currency, boolean success, int amount) {
        Log.d(TAG, "onEventPurchase " + count + " " + success + " " + amount);
    }

    public static void onEventUpdateLevel(int level) {
        Log.d(TAG, "onEventUpdateLevel " + level);
    }
}
