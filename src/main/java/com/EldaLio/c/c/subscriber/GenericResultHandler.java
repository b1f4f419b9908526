/*
 * Delivers one request's outcome as text on either path.
 */
package com.EldaLio.c.c.subscriber;

/**
 * 单次请求的结果回调：成功时是解密后的 JSON 文本，失败时是提示文字。
 */
public interface GenericResultHandler<T> {
    void onFailure(String errorMsg);

    void onSuccess(String data);
}
