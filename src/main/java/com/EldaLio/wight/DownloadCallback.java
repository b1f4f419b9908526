/*
 * Retrofit callback for the APK download started by DownloadDialog.downloadApk. A successful
 * response is written to disk by the dialog; an HTTP error or a transport failure makes the dialog
 * report failure.
 */
package com.EldaLio.wight;

import android.content.Context;

import com.EldaLio.dialog.LLogger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadCallback implements Callback<ResponseBody> {
    final DownloadDialog dialog;
    final Context context;

    DownloadCallback(DownloadDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        if (response != null) {
            if (response.isSuccessful()) {
                // writeResponseToFile posts its own progress and completion messages. A false
                // return, from an IOException while writing or closing, is the only case that
                // needs a failure report here.
                if (!dialog.writeResponseToFile(context, response.body())) {
                    dialog.downloadFailed();
                }

                // The body is closed after writing in either outcome, which releases the
                // connection.
                if (response.body() != null) {
                    response.body().close();
                }
            } else {
                LLogger.info("RetrofitUtil -> 下载apk文件失败 ,onResponse is failed!");
                dialog.downloadFailed();
            }
        }

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        LLogger.info("RetrofitUtil -> 下载apk文件失败。");
        dialog.downloadFailed();
    }
}
