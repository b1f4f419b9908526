/*
 * Retrofit service whose target URL is given at call time through @Url rather than fixed in
 * annotations. It covers a plain GET and a streamed GET, both returning raw bodies, plus a
 * multipart upload of a single part and a JSON-body POST. The last two return RxJava Observables
 * of ApiResponse<String>.
 */
package com.EldaLio.network.api;

import com.EldaLio.net.http.model.ApiResponse;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface RetrofitApi {

    /**
     * 此处通过@Url注解来传递url
     */
    @GET
    Call<ResponseBody> fetchPage(@Url String url);

    @GET
    @Streaming
    Call<ResponseBody> streamPage(@Url String url);

    /**
     * 此处通过单个Part 来实现文件+参数同时上传
     */
    @Multipart
    @POST
    Observable<ApiResponse<String>> uploadPart(@Url String action, @Part MultipartBody.Part file);

    /**
     * 此处通过@Body 来实现传输json 类型的对象
     */
    @POST
    Observable<ApiResponse<String>> postJson(@Url String action, @Body JSONObject jsonObject);
}
