/*
 * Finishes a patch download. On an HTTP success the body is saved through PatchUtil under
 * dexVersion, and only when saving reports success does DexPatcher load the saved file. Any other
 * outcome is only logged.
 */
package com.EldaLio.c.c.network;

import android.content.Context;

import com.EldaLio.dialog.LLogger;
import com.EldaLio.dialog.PatchUtil;
import com.EldaLio.patch.DexPatcher;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PatchDownloadCallback implements Callback<ResponseBody> {
    final ApiClient apiClient;
    final Context context;
    final int dexVersion;

    PatchDownloadCallback(ApiClient apiClient, Context context, int dexVersion) {
        this.apiClient = apiClient;
        this.context = context;
        this.dexVersion = dexVersion;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            if(PatchUtil.savePatchDex(context, response.body(), dexVersion)){
                DexPatcher.loadPatch(PatchUtil.getPatchDexPath(context));
            }
        }
        else {
            LLogger.info("RetrofitUtil -> 下载补丁文件失败 ,onResponse is failed!");
        }
        // The body is closed only after savePatchDex has read it, and this happens whether or not
        // the download succeeded.
        if (response.body() != null)
            response.body().close();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        LLogger.info("RetrofitUtil -> 下载补丁文件失败。");
        call.cancel();
    }
}
