/*
 * Non-cancelable dialog that downloads an APK from a URL, shows the progress in bytes and then
 * launches the system installer. onCreate binds the views and, for a non-empty URL, enqueues a
 * Retrofit call whose DownloadCallback hands the body to writeResponseToFile. That method writes
 * to a file in the app's internal files directory and sends DownloadProgress messages to a
 * DownloadHandler: what 65552 for each chunk and 65553 once at the end. The handler forwards them
 * to handleProgressMessage. The completion message starts the install activity and ends the
 * current process.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.EldaLio.core.SdkManager;
import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.LLogger;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.net.dao.DownloadProgress;
import com.EldaLio.network.api.RetrofitApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class DownloadDialog extends Dialog {

    private Context context;
    private TextView nameText;
    private DownLoadSeekBar progressBar;
    private TextView progressText;
    private TextView installButton;
    private View contentView;
    private DownloadHandler handler;
    private String downloadUrl;
    /**
     * The maximum is applied only once, from the first chunk message whose size conversion
     * succeeds; later chunks only move the progress.
     */
    private boolean needSetMax = true;
    /**
     * The progress maximum taken from that first message. It stays 0 if it was never set, and then
     * completion does not push the bar to full.
     */
    private int maxSize;

    public DownloadDialog(Context context, int themeResId, String downloadUrl) {
        super(context, themeResId);
        this.context = context;
        // Inflated in the constructor rather than in onCreate, so the view exists before show()
        // triggers onCreate.
        contentView = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "l_dialog_down_load_k", "layout"), null);
        // Created with the no-argument Handler constructor, so messages run on the looper of the
        // thread that builds the dialog. downloadFailed also posts through it.
        handler = new DownloadHandler(this);
        this.downloadUrl = downloadUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // Without a context, no views are bound and no download starts, though the inflated layout
        // is still shown.
        if (context != null) {
            nameText = contentView.findViewById(ResourceHelper.getIdRes(context, "k_dialog_down_load_name"));
            progressBar = contentView.findViewById(ResourceHelper.getIdRes(context, "k_dialog_down_load_seekBar"));
            progressText = contentView.findViewById(ResourceHelper.getIdRes(context, "k_dialog_down_load_progress"));
            installButton = contentView.findViewById(ResourceHelper.getIdRes(context, "k_dialog_down_load_install"));
            if (!TextUtils.isEmpty(downloadUrl)) {
                downloadApk(context, downloadUrl);
            }
        }
        // Back and outside touches cannot close the dialog. It ends only through dismiss in
        // downloadFailed or the process exit after install.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Runs on the handler's looper. Messages with no DownloadProgress in obj are already dropped
     * by DownloadHandler and are ignored here too.
     */
    public void handleProgressMessage(Message msg) {

        final DownloadProgress progress = (DownloadProgress) msg.obj;
        if (progress != null) {
            switch (msg.what) {
                // Per-chunk code sent by writeResponseToFile for every buffer written.
                case 65552:
                    if (needSetMax) {
                        // If conversion fails, the error is logged and needSetMax stays true, so
                        // the next chunk tries again.
                        try {
                            maxSize = progress.getMaxSize();
                            progressBar.setMaxProgressSize(maxSize);
                            needSetMax = false;
                        } catch (Exception e) {
                            LLogger.info("转换下载文件大小出错  ");
                        }
                    }
                    // Shows the formatted current size and total size separated by a slash, both
                    // produced by formatSize.
                    progressText.setText(progress.getCurrentSizeText() + "/" + progress.getTotalSizeText());

                    try {
                        int size = progress.getProgress();
                        if (progressBar != null) {
                            progressBar.setProgressSize(size);
                        }
                    } catch (Exception e) {
                        LLogger.info("转换下载进度出错 ");
                    }

                    break;
                // Sent once after the file is flushed. Its DownloadProgress carries only the two
                // size texts.
                case 65553:
                    progressText.setText(progress.getCurrentSizeText() + "/" + progress.getTotalSizeText());
                    // Fills the bar to the stored maximum; this is skipped when no maximum was
                    // ever set.
                    if (maxSize != 0) {
                        progressBar.setProgressSize(maxSize);
                    }
                    Intent installIntent = new Intent();
                    installIntent.setAction(Intent.ACTION_VIEW);
                    // Resolves the same path that writeResponseToFile wrote to, through the SDK's
                    // current activity rather than the dialog's context; both use getFilesDir of
                    // the same app.
                    File apkFile = getApkFile(SdkManager.getInstance().currentActivity);
                    // From Android 7.0 (API 24), file URIs cannot be passed to other apps. The APK
                    // is therefore shared as a FileProvider content URI with a temporary read
                    // grant. The authority is the package name plus .fileProvider and has to match
                    // a provider declared for the app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile
                                (SdkManager.getInstance()
                                                .currentActivity, SdkManager.getInstance()
                                                .currentActivity.getPackageName() + ".fileProvider",
                                        apkFile);
                        installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                    } else {
                        // 安装器按文件路径读应用自己存储里的 apk，只放开读
                        apkFile.setReadable(true, false);
                        installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Starting the installer is followed by finishing the activity and ending the
                    // process, so this app is no longer running while the new APK installs.
                    SdkManager.getInstance().currentActivity.startActivity(installIntent);
                    SdkManager.getInstance().currentActivity.finish();
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                    break;
            }
        }
    }


    /**
     * 下载apk
     *
     * @param context       上下文
     * @param downloadUrl   apk下载地址
     */
    public void downloadApk(final Context context, String downloadUrl) {
        // enqueue returns at once; the outcome arrives later in DownloadCallback, which writes the
        // body or reports failure.
        Retrofit retrofit = ApiClient.getInstance().createDownloadRetrofit();
        RetrofitApi api = retrofit.create(RetrofitApi.class);
        Call<ResponseBody> call = api.streamPage(downloadUrl);
        call.enqueue(new DownloadCallback(this, context));
    }

    /**
     * 将apk写入本地
     *
     * @param body apk文件流
     * @return 是否写入成功
     */
    public boolean writeResponseToFile(Context context, ResponseBody body) {
        InputStream is = null;
        FileOutputStream fos = null;
        boolean result;
        try {
            byte[] buf = new byte[4096];
            int len = 0;
            long progress = 0;
            // OkHttp returns -1 here when the length is unknown; that value is carried as the
            // total in every chunk's DownloadProgress.
            long maxSize = body.contentLength();
            String maxSizeText = formatSize(maxSize);
            // FileOutputStream truncates the file, so any earlier download at this path is
            // overwritten.
            File apkFile = getApkFile(context);
            is = body.byteStream();
            fos = new FileOutputStream(apkFile);
            // Each read posts one message with a freshly formatted running total. A 10 MB body
            // gives at least 2560 messages of 4096 bytes each, and more when reads return fewer
            // bytes.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                progress += len;
                DownloadProgress downloadProgress = new DownloadProgress(maxSizeText, formatSize(progress), maxSize, progress);
                Message msg = Message.obtain();
                msg.what = 65552;
                msg.obj = downloadProgress;
                handler.sendMessage(msg);
            }
            // The completion message is sent only after every byte has been written and flushed;
            // an IOException before this point skips it.
            fos.flush();
            DownloadProgress downloadProgress = new DownloadProgress(maxSizeText, formatSize(progress));
            Message msg = Message.obtain();
            msg.what = 65553;
            msg.obj = downloadProgress;
            handler.sendMessage(msg);
            result = true;

        } catch (IOException e) {
            result = false;
        } finally {
            // Both streams are closed whatever the outcome; a failure while closing also makes the
            // result false.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    result = false;
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 下载失败：关闭下载框并提示，下次登录时可再更新
     */
    public void downloadFailed() {
        // Posting runs dismiss and the toast on the handler's looper, whichever thread reports the
        // failure.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
                ToastUtil.show(context, "下载失败，请稍后重试");
            }
        });
    }

    /**
     * Uses the platform's size units; without a context the labels are empty strings while the
     * numeric sizes still reach the progress bar.
     */
    private String formatSize(long size) {
        if (context != null) {
            return Formatter.formatFileSize(context, size);
        }
        return "";
    }


    /**
     * Forwards messages that carry an obj to the dialog while the weak reference still resolves;
     * all other messages are dropped.
     */
    private class DownloadHandler extends Handler {

        private WeakReference<DownloadDialog> dialogRef;

        public DownloadHandler(DownloadDialog dialog) {
            dialogRef = new WeakReference<DownloadDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialogRef.get() != null && msg.obj != null) {
                dialogRef.get().handleProgressMessage(msg);
            }

        }
    }

    /**
     * 获取下载存放的路径：应用自己的存储，别的应用写不进去
     *
     * @param context 上下文
     * @return File对象
     */
    public static File getApkFile(Context context) {
        // A null context gives null instead of a path.
        if (context == null) {
            return null;
        }
        // The internal files directory plus the app name from CommonUtils and ".apk", so the
        // writer and the install step resolve the same file.
        return new File(context.getFilesDir(), CommonUtils.getAppName(context) + ".apk");
    }

}
