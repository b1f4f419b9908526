/*
 * Lets a caller abandon an in-flight request through cancel.
 */
package com.EldaLio.c.c.subscriber;

/**
 * 可取消的请求。
 */
public interface Cancellable {
    void cancel();
}
