package com.EldaLio.common;

/**
 * 实名认证结果回调，通过 Lgame.isReal 传入
 */
public interface IRealNameCallback {

    /**
     * 已经实名认证
     *
     * @param userCode 用户ID
     * @param adult    是否成年
     */
    void realName(String userCode, int adult);

    /**
     * 尚未实名认证
     *
     * @param userCode 用户ID
     */
    void notRealName(String userCode);
}
