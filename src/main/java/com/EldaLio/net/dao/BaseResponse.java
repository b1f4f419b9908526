/*
 * Gson-mapped result code from the Code key. A missing key leaves it 0.
 */
package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

/**
 * 只带结果码的返回数据：在线时长上报返回 code 为 1 时需要下线。
 */
public class BaseResponse extends BaseDao {
    @SerializedName("Code")
    int code;

    public int getCode() {
        return code;
    }
}
