package com.EldaLio.crash;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

/**
 * 崩溃提示的确定按钮：结束 CrashDialogTask 所在线程的 Looper 循环，然后结束进程。
 */
class CrashConfirmListener implements DialogInterface.OnClickListener {
    final CrashDialogTask task;

    CrashConfirmListener(CrashDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The click runs on the thread that CrashDialogTask is looping on.
        Looper.myLooper().quit();
        Process.killProcess(Process.myPid());
    }
}
