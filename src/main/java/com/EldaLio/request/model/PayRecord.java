package com.EldaLio.request.model;

import com.google.gson.annotations.SerializedName;

/**
 * One payment record of the record list (Pay/Log). Status 0 is paid, 1 is failed.
 */
public class PayRecord {
    @SerializedName("Amount")
    String amount;

    @SerializedName("Status")
    int status;

    @SerializedName("OrderId")
    String orderId;

    @SerializedName("Time")
    String time;

    public String getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTime() {
        return time;
    }
}
