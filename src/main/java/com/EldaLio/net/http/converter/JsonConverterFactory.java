/*
 * Retrofit converter pair for the API. Request parameters declared as JSONObject are sent as their
 * JSON text. Every response body, whatever its declared type, is read into that type by one shared
 * Gson instance.
 */
package com.EldaLio.net.http.converter;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 请求：JSONObject 以 JSON 文本提交；响应：JSON 文本由 Gson 转成声明的类型（ApiResponse）。
 */
public class JsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson = new Gson();

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Returning null makes Retrofit try the next registered factory, so only JSONObject bodies
        // are handled here.
        if (type != JSONObject.class) {
            return null;
        }
        return new Converter<JSONObject, RequestBody>() {
            @Override
            public RequestBody convert(JSONObject value) {
                return RequestBody.create(JSON_MEDIA_TYPE, value.toString());
            }
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) {
                try {
                    // Reads the body as a character stream straight into the declared type.
                    // Malformed JSON throws out of convert.
                    return gson.fromJson(value.charStream(), type);
                } finally {
                    // Closing in finally releases the response body even when parsing throws.
                    value.close();
                }
            }
        };
    }
}
