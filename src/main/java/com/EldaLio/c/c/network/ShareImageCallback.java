/*
 * Turns the downloaded share image into a Bitmap for ShareCallback. A successful response with
 * decodable bytes goes to onBitmap. Anything else goes to onError as a fixed prefix plus the HTTP
 * message or exception message. Both callback and dialog may be null.
 */
package com.EldaLio.c.c.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.EldaLio.wight.Loading.LoadingDialog;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ShareImageCallback implements Callback<ResponseBody> {
    final ApiClient apiClient;
    final ApiClient.ShareCallback callback;
    final LoadingDialog dialog;

    ShareImageCallback(ApiClient apiClient, ApiClient.ShareCallback callback, LoadingDialog loadingDialog) {
        this.apiClient = apiClient;
        this.callback = callback;
        this.dialog = loadingDialog;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            InputStream is = response.body().byteStream();
            // decodeStream returns null for bytes that are not an image, and that case is reported
            // through onError.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap != null) {
                if (callback != null) {
                    callback.onBitmap(bitmap);
                }
            } else {
                if (callback != null) {
                    callback.onError("获取分享图片失败," + "msg = " + response.message());
                }
            }
        } else {
            if (callback != null) {
                callback.onError("获取分享图片失败," + "msg = " + response.message());
            }
        }
        // The dialog is dismissed after the callback has run, on every response path.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The body is closed only after decoding has consumed its stream.
        if (response != null && response.body() != null)
            response.body().close();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e("RetrofitUtil -> ", "下载图片失败。");
        if (dialog != null) {
            dialog.dismiss();
        }
        if (callback != null) {
            callback.onError("获取分享图片失败," + "msg = " + t.getMessage());
        }
        if (call != null) {
            call.cancel();
        }
    }
}
