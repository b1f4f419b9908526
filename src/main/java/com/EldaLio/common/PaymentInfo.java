/*
 * Describes a recharge order that the game fills in and passes to Lgame.payment. All thirteen
 * fields are Strings with plain getters and setters. Nothing is validated, and an unset field
 * stays null. The class has no amount field; the order is identified by productId together with
 * the game's billNo, alongside the role and server data.
 */
package com.EldaLio.common;

/**
 * 充值订单信息，游戏填写后通过 Lgame.payment 发起支付
 */
public class PaymentInfo {

    /** 用户ID */
    private String userCode;
    /** 游戏订单号 */
    private String billNo;
    /** 商品id */
    private String productId;
    /** 透传参数 */
    private String extraInfo;
    /** 角色id */
    private String roleId;
    /** 角色名 */
    private String roleName;
    /** 区服id */
    private String serverId;
    /** 区服名称 */
    private String serverName;
    /** 角色等级，无则传 "0" */
    private String level;
    /** vip等级，无则传 "0" */
    private String vip;
    /** 元宝余额，无则传 "0" */
    private String currency;
    /** 游戏币余额，无则传 "0" */
    private String balance;
    /** 帮派名称 */
    private String partyName;

    /**
     * This should be the logged-in user's code. In the example run it is taken from the
     * loginSuccess event text.
     */
    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Optional pass-through text. The example run never sets it, so it stays null.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getLevel() {
        return level;
    }

    /**
     * level, vip, currency and balance are text. The example sends "1", "0", "0" and "0".
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPartyName() {
        return partyName;
    }

    /**
     * The example run leaves partyName unset, so it reads as null.
     */
    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
}
