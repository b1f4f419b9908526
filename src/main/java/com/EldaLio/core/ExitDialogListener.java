/*
 * Handles button clicks in the exit dialog by matching the clicked view against ids looked up by
 * resource name at runtime. The exit button clears the AppLog user ID when AppLog is enabled,
 * stops polling, shuts down the online-user tracker and reports success. The cancel button reports
 * failure and may restore the float icon. The dialog is dismissed afterwards in every case,
 * including clicks on other views.
 */
package com.EldaLio.core;

import android.app.Activity;
import android.view.View;

import com.EldaLio.common.ExitListener;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.point.FloatPoint;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.wight.ExitDialog;
import com.bytedance.applog.AppLog;

class ExitDialogListener implements ExitDialog.ExitClickListener {
    final SdkManager manager;
    final Activity activity;
    final ExitListener listener;

    ExitDialogListener(SdkManager manager, Activity activity, ExitListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onButtonClick(View view) {
        try {
            int exitId = ResourceHelper.getResourceId(activity, "dialog_exit", "id");
            if (view.getId() == exitId) {
                // The AppLog user ID is cleared on exit only when AppLog was set up.
                if (SdkConfig.isAppLogEnabled) {
                    AppLog.setUserUniqueID(null);
                }
                // Polling and the online-user tracker are stopped before the listener hears of the
                // exit.
                manager.stopPolling();
                OnLineUser.getInstance().shutDown();
                listener.ExitSuccess("exit");
            } else {
                int cancelId = ResourceHelper.getResourceId(activity, "dialog_cancel", "id");
                // Cancel reports a failure and shows the float icon again only if logged in and dismiss
                // callbacks are not suppressed.
                if (view.getId() == cancelId) {
                    listener.fail("fail");
                    if (SdkManager.loggedIn && !DialogManager.suppressDismissCallback) {
                        FloatPoint.getInstance().show();
                    }
                }
            }
            // This runs after both branches; if exitDialog is null, the resulting exception is
            // caught and only printed.
            manager.exitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
