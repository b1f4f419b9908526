package com.EldaLio.common;

public abstract class IRealNameCallbackAdapter implements IRealNameCallback {
    /**
     * 已经实名认证
     *
     * @param userCode 用户ID
     * @param adult    是否成年
     */
    @Override
    public void realName(String userCode, int adult) {
    }

    /**
     * 尚未实名认证
     *
     * @param userCode 用户ID
     */
    @Override
    public void notRealName(String userCode) {
    }

    public void fetchRealNameStatusError(String errorMsg) {
    }
}
