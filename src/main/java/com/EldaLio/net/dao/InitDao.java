/*
 * Holds the reply to the init call as Gson maps it. Each field is filled from the JSON key in its
 * @SerializedName, which can differ from the Java name, for example "QQ" fills qq and "NewQQ"
 * fills newQq. SdkConfig.applyInitDao copies six of these strings (phone, qq, qqGroup, agreement,
 * privacy and newQq) into its static fields and marks the config as loaded. Every other field here
 * is read only through its getter. A key missing from the reply leaves its string, list or object
 * field null and its int field 0.
 */
package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitDao extends BaseDao {
    @SerializedName("QQ")
    String qq;
    @SerializedName("Phone")
    String phone;
    @SerializedName("Agreement")
    String agreement;
    @SerializedName("Privacy")
    String privacy;
    /**
     * Kept as text, not as a boolean, so callers compare the string the server sent.
     */
    @SerializedName("Login")
    String login;
    /**
     * Nested JSON object; this is null when the reply has no "Update" key.
     */
    @SerializedName("Update")
    UpdateInfo update;

    /**
     * 公告信息
     */
    @SerializedName("Notice")
    NoticeInfo notice;

    @SerializedName("Channel")
    String channel;

    /**
     * 在线时长
     */
    @SerializedName("onlineTime")
    int onlineTime;

    @SerializedName("andOnlineTime")
    int andOnlineTime;


    @SerializedName("Patch")
    PatchData patch;


    @SerializedName("QQGroup")
    String qqGroup;

    @SerializedName("NewQQ")
    String newQq;

    /**
     * This is null, not an empty list, when the reply has no "AdverParam" key.
     */
    @SerializedName("AdverParam")
    List<AdverParam> adverParams;

    /**
     * h5登录链接
     */
    @SerializedName("H5LoginLink")
    String h5LoginLink;

    /**
     * An absent "Gift" key also gives 0, so a missing key cannot be told apart from an explicit 0.
     */
    @SerializedName("Gift")
    int gift;

    @SerializedName("SimulatorMsg")
    String simulatorMsg;

    @SerializedName("realRestriction")
    int realRestriction;

    /**
     * Prints the ints inside quotes as if they were text, and prints update and notice through
     * their own toString. It leaves out patch, adverParams, h5LoginLink, gift and simulatorMsg.
     */
    @Override
    public String toString() {
        return "InitDao{" +
                "QQ='" + qq + '\'' +
                ", phone='" + phone + '\'' +
                ", agreement='" + agreement + '\'' +
                ", privacy='" + privacy + '\'' +
                ", Login='" + login + '\'' +
                ", onLineTime='" + onlineTime + '\'' +
                ", andOnlineTime='" + andOnlineTime + '\'' +
                ", Update=" + update +
                ", Notice=" + notice +
                ", Channel='" + channel + '\'' +
                ", realRestriction='" + realRestriction + '\'' +
                ", qqGroup='" + qqGroup + '\'' +
                ", newQQ='" + newQq + '\'' +
                '}';
    }

    public NoticeInfo getNotice() {
        return notice;
    }

    public void setNotice(NoticeInfo notice) {
        this.notice = notice;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public UpdateInfo getUpdate() {
        return update;
    }

    public void setUpdate(UpdateInfo update) {
        this.update = update;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }

    public PatchData getPatch() {
        return patch;
    }

    public void setPatch(PatchData patch) {
        this.patch = patch;
    }

    public String getNewQq() {
        return newQq;
    }

    public void setNewQq(String newQq) {
        this.newQq = newQq;
    }

    /**
     * Returns the deserialized list itself, so a caller that changes it changes this object's
     * data.
     */
    public List<AdverParam> getAdverParams() {
        return adverParams;
    }

    public void setAdverParams(List<AdverParam> adverParams) {
        this.adverParams = adverParams;
    }

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    public void setH5LoginLink(String h5LoginLink) {
        this.h5LoginLink = h5LoginLink;
    }

    /**
     * Separate from getOnlineTime because it reads the "andOnlineTime" key, not "onlineTime".
     */
    public int getAndOnlineTime() {
        return andOnlineTime;
    }

    public void setAndOnlineTime(int andOnlineTime) {
        this.andOnlineTime = andOnlineTime;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public String getSimulatorMsg() {
        return simulatorMsg;
    }

    public void setSimulatorMsg(String simulatorMsg) {
        this.simulatorMsg = simulatorMsg;
    }

    public int getRealRestriction() {
        return realRestriction;
    }

    public void setRealRestriction(int realRestriction) {
        this.realRestriction = realRestriction;
    }
}
