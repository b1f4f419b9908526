/*
 * Builds the outer JSON body of an API request from the app id, the encrypted data text and the
 * SDK version. The four-argument form adds the auth token to that three-key body.
 */
package com.EldaLio.net.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求的外层 JSON：{"AppId", "Data", "SdkVersion"}，登录后的请求另带 "AuthToken"（用户 uid）。
 * Data 是 HttpUtil.signParams 的密文。
 */
public class RequestParams {

    public static JSONObject build(String appId, String data, String sdkVersion) {
        JSONObject body = new JSONObject();
        try {
            body.put("AppId", appId);
            body.put("Data", data);
            body.put("SdkVersion", sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Reuses the three-key body, so both forms always share the same key names.
     */
    public static JSONObject build(String appId, String data, String sdkVersion, String authToken) {
        JSONObject body = build(appId, data, sdkVersion);
        try {
            body.put("AuthToken", authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
