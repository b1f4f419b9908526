/*
 * Handles the response to the crash-log upload that SdkInitializer.uploadCrashLog sends. Each
 * emitted value deletes the uploaded log file, while an error only logs its message, so the file
 * stays on disk.
 */
package com.EldaLio.module.bootstrap;

import android.util.Log;

import java.io.File;

import rx.Subscriber;

class CrashLogUploader extends Subscriber<String> {
    final SdkInitializer initializer;
    final File logFile;
    CrashLogUploader(SdkInitializer initializer, File file) {

        this.initializer = initializer;
        this.logFile = file;
    }

    @Override
    public void onNext(String result) {
        deleteLogFile(result);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("onError", "上传日志文件失败 = " + e.getMessage());
    }
    /**
     * The result string is ignored, and the file is deleted on every call.
     */
    public void deleteLogFile(String result) {
        this.logFile.delete();
    }
}
