package com.EldaLio.common;

/**
 * 支付结果回调，通过 Lgame.setPaymentCallback 传入
 */
public interface IPaymentCallback {

    /**
     * @param billNo 游戏订单号
     */
    void paySuccess(String billNo);
}
