/*
 * Shows an announcement text in an AlertDialogView and hands the caller's listener to
 * NoticeDialogClickListener. The dialog is only created for non-empty text, and only shown when
 * the context is an Activity that is not finishing. A shown dialog fills the screen except for a
 * 30dp margin and dims the content behind it.
 */
package com.EldaLio.module.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.EldaLio.wight.AlertDialogView;

public class NoticeDialog {

    private Context context;
    public AlertDialogView dialog;

    public interface NoticeListener {
        void onResult(String data);
    }

    public NoticeDialog() {}

    public NoticeDialog(Context context) {
        this.context = context;
    }

    public void showNotice(String noticeText, NoticeListener listener) {
        if (!TextUtils.isEmpty(noticeText)) {
            // The dialog is built before the Activity check, so this public field is set even when
            // nothing ends up shown.
            dialog = new AlertDialogView(context, "公告", noticeText, new NoticeDialogClickListener(this, listener));
            if (context != null && context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    // Window margins are fractions of the screen size, so 30dp in pixels is
                    // divided by the screen width or height; at density 2.0 that is 60px, and on a
                    // 1080px-wide screen the horizontal margin is about 0.056.
                    lp.horizontalMargin = dpToPx(context, 30.0f) / (float) context.getResources().getDisplayMetrics().widthPixels;
                    lp.verticalMargin = dpToPx(context, 30.0f) / (float) context.getResources().getDisplayMetrics().heightPixels;
                    window.setAttributes(lp);
                    window.setDimAmount(0.6f);
                }
            }
        }
    }

    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds a positive value to the nearest pixel; for example,
        // 30dp at density 2.625 gives 78.75 + 0.5 = 79.25, which becomes 79.
        return (int) (dp * scale + 0.5f);
    }
}
