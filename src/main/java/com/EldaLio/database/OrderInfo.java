package com.EldaLio.database;

/**
 * 待查询的支付订单，保存在 orderReport 表中。
 * 写入方与读取方用不同的名字访问同一列：uid / userId 即 id，sessionId / channel 即 extraOne，date 即 extraTwo。
 */
public class OrderInfo {

    /** 下单用户的 uid */
    private String id;
    private String orderId;
    /** 下单时的 sessionId，用作查询签名 */
    private String extraOne;
    /** 下单日期 yyyy-MM-dd */
    private String extraTwo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtraOne() {
        return extraOne;
    }

    public void setExtraOne(String extraOne) {
        this.extraOne = extraOne;
    }

    public String getExtraTwo() {
        return extraTwo;
    }

    public void setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
    }

    public void setUid(String uid) {
        this.id = uid;
    }

    public String getUserId() {
        return id;
    }

    public void setSessionId(String sessionId) {
        this.extraOne = sessionId;
    }

    public String getChannel() {
        return extraOne;
    }

    public void setDate(String date) {
        this.extraTwo = date;
    }
}
