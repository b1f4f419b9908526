/*
 * Keeps weak references to opened login activities in one shared static list, so a later login
 * result can find the newest one still open or finish them all. track must be called as each
 * screen opens, and finishAll empties the list.
 */
package com.EldaLio.dialog;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记住打开的登录界面 Activity（弱引用），登录结果返回时关闭仍开着的登录界面并清除
 */
public class LoginActivityTracker {
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static void track(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 最近打开且未关闭的登录界面
     */
    public static Activity getCurrentActivity() {
        // Scanning from the end makes the most recently tracked live activity win; collected or
        // finishing entries are skipped.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static void finishAll() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
        activities.clear();
    }
}
