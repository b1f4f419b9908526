/*
 * Handles the reply to the anti-addiction online report on the single-thread executor set up in
 * createRealRetrofit. The body is parsed as JSON, and when code is 1 its msg is shown to the
 * player through SdkManager. Failed calls are only logged.
 */
package com.EldaLio.c.c.network;

import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.core.SdkManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OnlineStatusCallback implements Callback<ResponseBody> {
    final ApiClient apiClient;

    OnlineStatusCallback(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response != null) {
            try {
                try {
                    // A null body, unreadable text or a missing key throws. The outer catch prints
                    // the exception, so a malformed reply shows the player nothing.
                    String string = response.body().string();
                    Log.i("user on line ...", "onResponse: " + string);
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject object = new JSONObject(string);
                        // throws when the status field is missing
                        object.getInt("status");
                        int code = object.getInt("code");
                        String msg = object.getString("msg");
                        // Only code 1 produces a visible message; any other code is ignored.
                        if (code == 1) {
                            SdkManager.getInstance().showMessageOnUi(msg);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.i("user on line ...", "onFailure: " + (t != null ? t.getMessage() : ""));
    }
}
