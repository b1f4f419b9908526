package com.EldaLio.common;

/**
 * 绑定手机状态回调，通过 Lgame.isBindPhone 传入
 */
public interface IPhoneStateCallback {

    /**
     * 账号已绑定手机
     */
    void hadBindPhone();
}
