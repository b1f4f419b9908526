/*
 * Gson-mapped update details. Type and status are kept as strings, so a missing key leaves null
 * rather than "0". The message and URL come through unchanged.
 */
package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

/**
 * 初始化返回的更新信息：updateType 为空或 "0" 时不走更新；status "0" 无更新，"1" 强制更新，"2" 可选更新。
 */
public class UpdateInfo {
    @SerializedName("UpdateType")
    String updateType;

    @SerializedName("Status")
    String status;

    @SerializedName("Message")
    String message;

    @SerializedName("Url")
    String url;

    public String getUpdateType() {
        return updateType;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
