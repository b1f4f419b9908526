/*
 * Shows short or long toasts through one private method, either from an instance bound to an
 * Activity or from static calls with any context; the static forms differ only in how the duration
 * is chosen.
 */
package com.EldaLio.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 提示；context 为 null 时不显示，非主线程调用时转到主线程显示
 */
public class ToastUtil {
    private final Activity activity;

    public ToastUtil(Activity activity) {
        this.activity = activity;
    }

    public void show(String text, int duration) {
        show(activity, text, duration);
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, boolean isLong) {
        show(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final String text, final int duration) {
        if (context == null) {
            return;
        }
        // On the main thread the toast shows at once; from any other thread it is posted to a
        // handler on the main looper, since a toast must be created on a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }
}
