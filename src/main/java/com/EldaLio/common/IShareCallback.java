package com.EldaLio.common;

/**
 * 分享结果回调，通过 Lgame.share 传入
 */
public interface IShareCallback {

    /**
     * @param msg 分享的平台
     */
    void shareSuccess(String msg);

    void fail(String msg);
}
