package com.EldaLio.database;

/**
 * 待查询的支付订单，保存在 orderReport 表中：userId 存于 id 列，sessionId 存于 extraOne 列，date 存于 extraTwo 列。
 */
public class OrderInfo {

    /** 下单用户的 uid */
    private String userId;
    private String orderId;
    /** 下单时的 sessionId，用作查询签名 */
    private String sessionId;
    /** 下单日期 yyyy-MM-dd */
    private String date;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
