package com.EldaLio.dialog;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记住最近打开的登录界面 Activity（弱引用），登录结果返回时清除
 */
public class ActivityInitializer {
    private static WeakReference<Activity> currentActivity;

    public static void init(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public static void reset() {
        currentActivity = null;
    }
}
