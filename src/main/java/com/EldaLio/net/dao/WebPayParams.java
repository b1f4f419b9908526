/*
 * Gson-mapped pay page URL and order id. The setter lets code overwrite the order id after
 * parsing. AppPayParams and QrPayParams inherit both fields.
 */
package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

/**
 * The pay page returned for an order (Pay/AlipayNative).
 */
public class WebPayParams extends BaseDao {
    @SerializedName("Url")
    String url;

    @SerializedName("OrderId")
    String orderId;

    public String getUrl() {
        return url;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
