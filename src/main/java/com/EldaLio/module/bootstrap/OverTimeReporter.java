/*
 * Runnable that SceneResultCallback posts ten minutes after a successful role creation; it sends
 * one AppLog event with a fixed property.
 */
package com.EldaLio.module.bootstrap;

import android.util.Log;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

class OverTimeReporter implements Runnable {
    final SceneResultCallback callback;
    OverTimeReporter(SceneResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Any failure, including JSONException from put, is caught and logged, so the delayed task
        // does not throw.
        try {
            JSONObject props = new JSONObject();
            props.put("over_time", "On-line longer than 10 minutes");
            AppLog.onEventV3("create_role_over_10_minutes", props);
            Log.i("report_over_time", "success to report");
        } catch (Exception e) {
            Log.i("report_over_time", "error to report:" + e.getMessage());
        }
    }
}
