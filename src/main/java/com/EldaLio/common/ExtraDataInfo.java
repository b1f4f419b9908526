/*
 * Holds the player's role data that a game fills in before reporting it with Lgame.setExtraData.
 * Every field is a String with a matching getter and setter. No setter checks, trims or converts
 * its argument, so numeric values such as level, vip, currency and balance stay text, and a null
 * or empty value is stored exactly as given. The "0" defaults named in the field notes are not
 * applied by this class.
 */
package com.EldaLio.common;

/**
 * 玩家角色信息，游戏填写后通过 Lgame.setExtraData 上报
 */
public class ExtraDataInfo {

    /** 场景：enterServer、createRole、levelUp 等 */
    private String scene_Id;
    /** 用户ID */
    private String userCode;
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
    /** 战力，为空时按 "0" 上报 */
    private String power;
    /** 随角色信息上报的 processId */
    private String processId;
    /** 随角色信息上报的 roleTime，无则按 "0" 上报 */
    private String roleTime;

    public String getScene_Id() {
        return scene_Id;
    }

    /**
     * The accessor names keep the field's underscore form, Scene_Id, rather than camel case.
     */
    public void setScene_Id(String scene_Id) {
        this.scene_Id = scene_Id;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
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
     * A value such as "12" is kept as text. Nothing here verifies that it is numeric.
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

    public String getPower() {
        return power;
    }

    /**
     * An empty power string is stored unchanged. Reporting it as "0" happens outside this class.
     */
    public void setPower(String power) {
        this.power = power;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getRoleTime() {
        return roleTime;
    }

    /**
     * Like power, a missing roleTime is kept as null or empty here.
     */
    public void setRoleTime(String roleTime) {
        this.roleTime = roleTime;
    }
}
