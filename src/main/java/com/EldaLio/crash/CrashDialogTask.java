/*
 * Shows a non-cancelable alert saying the crash details were written to a file, on a thread that
 * is given its own Looper for the purpose.
 */
package com.EldaLio.crash;

import android.app.AlertDialog;
import android.os.Looper;

class CrashDialogTask implements Runnable {
    final LCrashHandler handler;

    CrashDialogTask(LCrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Looper.prepare throws if this thread already has a Looper, so this must run on a thread
        // without one.
        Looper.prepare();
        new AlertDialog.Builder(handler.context)
            .setTitle("程序异常")
            .setMessage("异常信息已经写入文件")
            .setPositiveButton("确定", new CrashConfirmListener(this))
            .setCancelable(false).show();
        // loop blocks this thread, keeping it alive to process the dialog's events.
        Looper.loop();
    }
}
