/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * one. A crash is first appended to a log file; only if that write succeeds does a new thread run
 * CrashDialogTask. Otherwise, the exception goes to the previous handler.
 */
package com.EldaLio.crash;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常处理：把异常信息写入 /sdcard/<包名>/crash_log_file_name.log（下次初始化时由 SdkInitializer 上传），
 * 再在新线程上弹出提示，确认后结束进程。写文件失败或提示线程自身崩溃时交回系统默认处理。
 */
public class LCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Lazily created; getInstance is synchronized, so concurrent first calls share one object.
     */
    private static LCrashHandler instance;

    Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Set once and never reset. After the first handled crash, every later exception, including
     * one thrown on the dialog thread, goes to defaultHandler.
     */
    private boolean handling = false;

    private LCrashHandler() {
    }

    public static synchronized LCrashHandler getInstance() {
        if (instance == null) {
            instance = new LCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // saveCrashLog needs context for the package name. If a crash arrives before init, the
        // null context fails inside the try, the write returns false, and the default handler
        // runs.
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log is written before the dialog thread starts. If the write fails and there was no
        // previous handler, nothing further happens with the exception.
        if (!handling && saveCrashLog(ex)) {
            handling = true;
            new Thread(new CrashDialogTask(this)).start();
        } else if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 追加写入，上传成功后文件被删除
     */
    private boolean saveCrashLog(Throwable ex) {
        FileOutputStream out = null;
        try {
            // The log directory is the external storage root plus the package name. A failed
            // mkdirs is not checked here; it surfaces when the stream opens and is caught.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            printWriter.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            printWriter.println(Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
            ex.printStackTrace(printWriter);
            printWriter.println();
            printWriter.flush();
            // Opened in append mode, so entries from earlier crashes remain. The blank line
            // printed after each trace separates them.
            out = new FileOutputStream(new File(dir, "crash_log_file_name.log"), true);
            // The text is always written as UTF-8, whatever the platform charset.
            out.write(writer.toString().getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
