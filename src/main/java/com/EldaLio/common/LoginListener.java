package com.EldaLio.common;

/**
 * 登录结果回调，由游戏实现并传入 Lgame.login
 */
public interface LoginListener {

    /**
     * @param loginInfo 登录信息 LoginMessageInfo
     */
    void loginSuccess(Object loginInfo);

    void fail(String msg);
}
