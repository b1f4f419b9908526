/*
 * Runs a periodic online report on a shared Timer. startUploadTimer schedules one UploadTask to
 * run at once and then every upTime minutes, and stopUploadTimer cancels and clears both, so a
 * later start builds new ones.
 */
package com.EldaLio.monitor;

import android.util.Log;

import com.EldaLio.core.SdkManager;
import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.user.UserManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer管理器。
 *
 */
public class UploadScheduler {

    private static Timer timer;
    private static UploadTask uploadTask;

    /**
     * 开启Timer来控制自动上传
     * @param upTime
     */
    public static void startUploadTimer(int upTime){
        try {
            if (timer == null) {
                timer = new Timer();
            }
            if (uploadTask == null) {
                uploadTask = new UploadTask();
            }
            // upTime is in minutes, e.g. 5 gives a 300000 ms period, computed in int; a zero or
            // negative value, or calling start again while the task is scheduled, makes schedule
            // throw, which is only printed.
            timer.schedule(uploadTask, 0, upTime * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void stopUploadTimer(){
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (uploadTask != null) {
                uploadTask.cancel();
                uploadTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class UploadTask extends TimerTask {
        @Override
        public void run() {
            try {
                Log.w("注意", "下面出现的日志，不影响游戏，可以忽略。");

                // Exceptions are caught here because one escaping a run would end the Timer thread
                // and stop all later reports.
                ApiClient.getInstance().reportOnlineToAntiAddiction(UserManager.getInstance().getUser().getUid(),
                        SdkManager.getInstance().getRealNameStatus(),SdkManager.getInstance().getRealNameCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
