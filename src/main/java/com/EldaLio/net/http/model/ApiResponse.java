/*
 * Gson-mapped outer envelope of a response, where T is the type Gson reads Data into. A missing
 * Result reads as false, so ResponseMapper treats an envelope without it as a failure.
 */
package com.EldaLio.net.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 服务端返回的外层数据：{"Code", "Msg", "Result", "Data"}。
 * Data 收到时是 3DES+Base64 密文，经 DecryptInterceptor 解密后是明文 JSON。
 */
public class ApiResponse<T> {
    @SerializedName("Code")
    int code;

    @SerializedName("Msg")
    String msg;

    @SerializedName("Result")
    boolean result;

    @SerializedName("Data")
    T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isResult() {
        return result;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
