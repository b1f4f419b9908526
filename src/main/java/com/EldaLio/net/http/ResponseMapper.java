package com.EldaLio.net.http;

import com.EldaLio.net.http.model.ApiResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * 把外层数据拆成解密后的 Data 文本；Result 为 false 时以 Msg 结束请求。
 * 错误用非 Exception 的 Throwable 传出，LoadingSubscriber 会原样把 Msg 交给回调。
 */
public class ResponseMapper implements Func1<ApiResponse<String>, Observable<String>> {

    public static ResponseMapper create() {
        return new ResponseMapper();
    }

    @Override
    public Observable<String> call(ApiResponse<String> response) {
        if (response.isResult()) {
            return Observable.just(response.getData());
        }
        return Observable.error(new Throwable(response.getMsg()));
    }
}
