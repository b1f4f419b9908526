/*
 * Rewrites each HTTP response body into JSON the converter can parse. For a 200 response the body
 * is read, its BOM is stripped and its Data field is decrypted. Error codes get a plain Msg object
 * as Data instead of ciphertext. Any other HTTP status advances ApiUrlProvider to its next host
 * and substitutes a failure object that carries the status code.
 */
package com.EldaLio.c.c.network;

import android.text.TextUtils;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.LLogger;
import com.EldaLio.crypto.DesCipher;
import com.EldaLio.net.ApiUrlProvider;
import com.EldaLio.net.http.model.ApiResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DecryptInterceptor implements Interceptor {

    private final static MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request goes out unchanged; only the response is rewritten.
        Response originalResponse = chain.proceed(request);
        InputStream is;
        String bodyStr;
        if (originalResponse.code() == 200) {
            is = originalResponse.body().byteStream();
            bodyStr = parseBody(is);
        } else {
            ApiUrlProvider.getInstance().nextHost();
            // A 502, for example, yields Result false with Msg " network error502".
            bodyStr = "{\"Result\": false, \"Msg\": \" network error" + originalResponse.code() + "\"}";
        }

        // Once bodyStr holds everything needed, the original body is closed so its connection is
        // released.
        if (originalResponse.body() != null) {
            originalResponse.body().close();
        }
        // The rebuilt body is created from the string, so downstream code reads the rewritten JSON
        // instead of the consumed stream.
        ResponseBody body = ResponseBody.create(JSON_MEDIA_TYPE, bodyStr);
        Response newResponse = originalResponse.newBuilder().body(body).build();
        if (body != null) {
            body.close();
        }
        return newResponse;
    }

    /**
     * Returns an ApiResponse serialized as a JSON string. For content {"Code":5,"Msg":"x"} it
     * returns Code 5, Msg "x" and Data {"Msg":"x"}. Code 0 or 3, an empty Msg, or a JSONException
     * (including a missing Code) all fall through to the decryption path.
     */
    private String parseBody(InputStream is) {
        ApiResponse result;
        String content = HttpUtil.readStream(is);
        content = HttpUtil.stripBom(content);
        try {
            // codes other than 0 and 3 carry a plain error message instead of encrypted data
            JSONObject object = new JSONObject(content);
            int code = object.getInt("Code");
            if (code != 0 && code != 3) {
                String errorMsg = object.getString("Msg");
                if (!TextUtils.isEmpty(errorMsg)) {
                    result = new ApiResponse();
                    result.setCode(code);
                    result.setMsg(errorMsg);
                    result.setData("{\"Msg\":" + JSONObject.quote(errorMsg) + "}");
                    return new Gson().toJson(result);
                }
            }
        } catch (JSONException e) {
        }

        Gson gson = new Gson();
        result = gson.fromJson(content, ApiResponse.class);
        // If decryption fails with both keys, data stays the empty string, so the returned Data is
        // "".
        String data = "";
        // falls back to the second key when decryption with the first one fails
        try {
            data = DesCipher.decrypt(result.getData().toString(), SdkConfig.secretKey + SdkConfig.appKey);
        } catch (Exception e) {
            try {
                data = DesCipher.decrypt(result.getData().toString(), SdkConfig.sessionId + SdkConfig.appKey);
            } catch (Exception e1) {
            }
        }
        LLogger.info("解密后 = " + data);
        result.setData(data);
        return gson.toJson(result);
    }
}
