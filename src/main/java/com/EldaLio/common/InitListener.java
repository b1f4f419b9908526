package com.EldaLio.common;

/**
 * 初始化结果回调，由游戏实现并传入 Lgame.init
 */
public interface InitListener {

    /**
     * @param result "success"，或初始化返回的 H5 登录链接
     */
    void initSuccess(String result);

    void fail(String msg);
}
