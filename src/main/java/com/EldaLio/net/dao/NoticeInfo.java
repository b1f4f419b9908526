/*
 * Gson-mapped notice. A missing ShowFlag reads as 0, which is the same value that shows the
 * content before login.
 */
package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

/**
 * 初始化返回的公告：showFlag 为 0 时在登录前显示 content。
 */
public class NoticeInfo {
    @SerializedName("ShowFlag")
    int showFlag;

    @SerializedName("Content")
    String content;

    public int getShowFlag() {
        return showFlag;
    }

    public String getContent() {
        return content;
    }
}
