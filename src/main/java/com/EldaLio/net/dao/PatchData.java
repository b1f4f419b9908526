package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

/**
 * 初始化返回的补丁信息：下载地址和补丁版本号（getFileName 返回的是版本号，存为 PATCH_DEX_VERSION）。
 */
public class PatchData {
    @SerializedName("DownloadUrl")
    String downloadUrl;

    @SerializedName("FileName")
    int fileName;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getFileName() {
        return fileName;
    }
}
