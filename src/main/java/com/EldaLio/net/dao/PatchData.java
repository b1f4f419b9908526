/*
 * Gson-mapped patch location and patch version from the init response.
 */
package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

/**
 * 初始化返回的补丁信息：下载地址和补丁版本号（服务端以 FileName 返回版本号，存为 PATCH_DEX_VERSION）。
 */
public class PatchData {
    @SerializedName("DownloadUrl")
    String downloadUrl;

    /**
     * The version is read from the FileName key into an int, so a missing key gives 0.
     */
    @SerializedName("FileName")
    int dexVersion;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getDexVersion() {
        return dexVersion;
    }
}
