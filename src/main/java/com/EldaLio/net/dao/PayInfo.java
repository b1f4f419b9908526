/*
 * Gson-mapped order returned by order creation, together with the game's order details. The parsed
 * fields (account name, order id, amount, product name and channels) are only read. The fields
 * from BillNo to PartyName have only setters and are written after parsing. The amount stays as
 * the server's string, not a number.
 */
package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

/**
 * The order created by Pay/Order, with the pay channels the user may choose from. The fields set
 * after parsing come from the game's PaymentInfo.
 */
public class PayInfo extends BaseDao {
    @SerializedName("AccountName")
    String accountName;

    @SerializedName("OrderId")
    String orderId;

    @SerializedName("Amount")
    String amount;

    @SerializedName("ProductName")
    String productName;

    /**
     * Pay channels in the order the server sent them. This is null when Channels is absent.
     */
    @SerializedName("Channels")
    PayChannel[] channels;

    /**
     * From here down, each field is filled by a caller through its setter. The SerializedName
     * gives the key Gson uses for the field when this object is converted to or from JSON. No
     * getter here reads these fields back.
     */
    @SerializedName("BillNo")
    String billNo;
    @SerializedName("ProductId")
    String productId;
    @SerializedName("ExtraInfo")
    String extraInfo;
    @SerializedName("ServerName")
    String serverName;
    @SerializedName("ServerId")
    String serverId;
    @SerializedName("RoleName")
    String roleName;
    @SerializedName("RoleId")
    String roleId;
    @SerializedName("Level")
    String level;
    @SerializedName("Vip")
    String vip;
    @SerializedName("Balance")
    String balance;
    @SerializedName("Currency")
    String currency;
    @SerializedName("PartyName")
    String partyName;

    public String getAccountName() {
        return accountName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public PayChannel[] getChannels() {
        return channels;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
}
