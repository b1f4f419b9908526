/*
 * Loads a locally stored dex patch and queues downloads of new ones. loadPatch loads the patch
 * only when the patch file exists, the SDK version cached with it equals the current one, and the
 * stored dex version is above 1. A version mismatch deletes the old patch file instead.
 * downloadPatch passes the patch URL and dex version to ApiClient.
 */
package com.EldaLio.module.bootstrap;

import android.content.Context;
import android.text.TextUtils;

import com.EldaLio.common.LApplication;
import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.LLogger;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.PatchUtil;
import com.EldaLio.net.dao.PatchData;
import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.patch.DexPatcher;

public class PatchLoader {
    private Context context;

    public PatchLoader(Context context) {
        this.context = context;
    }

    public void downloadPatch(PatchData patchData) {
        ApiClient.getInstance().enqueueDownloadPatch(context, patchData.getDownloadUrl(), "data", patchData.getDexVersion());
    }

    public void loadPatch() {
        if (!PatchUtil.patchDexExists(context)) {
            return;
        }
        // The cached version defaults to "0", and the current version falls back to "5.7" when the
        // manifest meta-data is empty. With no stored record the two therefore differ, so the
        // patch file is deleted rather than loaded.
        String cachedVersion = LoginUserStore.getString(context, "PATCH_SDK_VERSION", "0");
        try {
            String metaVersion = CommonUtils.getMetaData(LApplication.getAppContext(), "okSdkVersion");
            if (!TextUtils.isEmpty(metaVersion)) {
                this.sdkVersion = metaVersion;
            } else {
                this.sdkVersion = "5.7";
            }
            if (!this.sdkVersion.equals(cachedVersion)) {
                PatchUtil.deleteOldPatchDex(context);
                return;
            }
            int dexVersion = LoginUserStore.getInt(context, "PATCH_DEX_VERSION", 1);
            // The stored dex version defaults to 1, so a patch is only loaded once a version of 2
            // or higher has been recorded.
            if (dexVersion > 1) {
                DexPatcher.loadDex(PatchUtil.getPatchDexPath(context));
            }
        } catch (Exception e) {
            LLogger.error("PatchLogic类中加载本地补丁文件的方法报错   ---->  " + e.getMessage());
        }
    }

    private String sdkVersion;
}
