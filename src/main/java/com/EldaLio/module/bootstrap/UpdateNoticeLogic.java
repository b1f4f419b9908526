/*
 * Turns the UpdateInfo status sent by the server into update prompts and a result string for the
 * caller's UpdateListener. Status "0" and unknown statuses report "success" at once. Status "1"
 * shows a force-update prompt whose buttons decide the result. Status "2" shows an optional prompt
 * and reports "update" immediately. With an Activity context the prompts go through DialogManager
 * tip callbacks; otherwise an UpdateDialog is built and kept in forceDialog or optionalDialog.
 */
package com.EldaLio.module.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.EldaLio.core.SdkManager;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LLogger;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.net.dao.UpdateInfo;
import com.EldaLio.wight.DownloadDialog;
import com.EldaLio.wight.UpdateDialog;

public class UpdateNoticeLogic {

    private static final String STATUS_NO_UPDATE = "0";
    private static final String STATUS_FORCE_UPDATE = "1";
    private static final String STATUS_OPTIONAL_UPDATE = "2";

    /**
     * Public so the click listeners can read the context and dismiss forceDialog.
     */
    public Context context;
    public UpdateDialog forceDialog;
    public UpdateDialog optionalDialog;

    public interface UpdateListener {
        void onResult(String result);
    }

    public UpdateNoticeLogic() {}

    public UpdateNoticeLogic(Context context) {
        this.context = context;
    }

    public void handleUpdateResponse(UpdateInfo updateInfo, UpdateListener listener) {
        // A null updateInfo, or any exception thrown inside this block, is logged and reported to
        // the listener as "success".
        try {
            if (STATUS_NO_UPDATE.equals(updateInfo.getStatus())) {
                listener.onResult("success");
            } else if (STATUS_FORCE_UPDATE.equals(updateInfo.getStatus())) {
                showForceUpdateDialog(updateInfo.getMessage(), updateInfo.getUrl(), listener);
            } else if (STATUS_OPTIONAL_UPDATE.equals(updateInfo.getStatus())) {
                // The optional path reports "update" right after the prompt, without waiting for a
                // click.
                showOptionalUpdateDialog(updateInfo.getMessage(), updateInfo.getUrl());
                listener.onResult("update");
            } else {
                listener.onResult("success");
            }
        } catch (Exception e) {
            LLogger.error(" UpdateNoticeLogic --->  handleUpdateResponse  出错   :" + e.getMessage());
            listener.onResult("success");
        }
    }

    public void showDownloadDialog(String url) {
        try {
            // The dialog is built on SdkManager's current activity before that activity is
            // checked; a failure during construction is caught and only logged.
            DownloadDialog downloadDialog = new DownloadDialog(SdkManager.getInstance().currentActivity,
                    ResourceHelper.getResourceId(context, "OkGame_Dialog_theme", "style"), url);
            if (SdkManager.getInstance().currentActivity != null &&
                    !SdkManager.getInstance().currentActivity.isFinishing()) {
                downloadDialog.show();
            }
        } catch (Exception e) {
            LLogger.error(" UpdateNoticeLogic --->  Downloadwebview  出错   :" + e.getMessage());
        }
    }

    private void showForceUpdateDialog(String message, String url, UpdateListener listener) {
        // A missing message or URL skips the prompt and reports "success", so the caller still
        // gets a result.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(url)) {
            listener.onResult("success");
            return;
        }

        // With an Activity the prompt is shown through DialogManager and forceDialog is not
        // assigned. Once built, forceDialog is reused on later calls and keeps its first message
        // and URL.
        if (forceDialog == null) {
            if (context instanceof Activity) {
                DialogManager.showTipDialog((Activity) context, message,
                        new UpdateTipCallback(this, url, listener), "立即更新", "下次更新", true);
            } else {
                forceDialog = new UpdateDialog(context,
                        ResourceHelper.getResourceId(context, "OkGame_Dialog_theme", "style"), message, false,
                        new UpdateDialogClickListener(this, url, listener));
            }
        }
        if (forceDialog != null && !forceDialog.isShowing()) {
            forceDialog.setCancelable(false);
            if (context != null && context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    forceDialog.show();
                    Window window = forceDialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    // Full-screen layout with a light 0.2 dim behind the dialog.
                    lp.dimAmount = 0.2f;
                    window.setAttributes(lp);
                }
            }
        }
    }

    private void showOptionalUpdateDialog(String message, String url) {
        // Unlike the force path, a missing message or URL returns without calling the listener.
        // handleUpdateResponse still reports "update" afterwards.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(url)) return;

        // Once built, optionalDialog is reused and keeps its first message and URL; with an
        // Activity context it is never assigned here.
        if (optionalDialog == null) {
            if (context instanceof Activity) {
                DialogManager.showConfirmTip((Activity) context, message,
                        new UpdateNowTipCallback(this, url), "立即更新");
            } else {
                optionalDialog = new UpdateDialog(context,
                        ResourceHelper.getResourceId(context, "OkGame_Dialog_theme", "style"), message, true,
                        new OptionalUpdateClickListener(this, url));
            }
        }
        if (optionalDialog != null && !optionalDialog.isShowing()) {
            optionalDialog.setCancelable(false);
            if (context != null && context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    optionalDialog.show();
                    Window window = optionalDialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.dimAmount = 0.2f;
                    window.setAttributes(lp);
                }
            }
        }
    }
}
