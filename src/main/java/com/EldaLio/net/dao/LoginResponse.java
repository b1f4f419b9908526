package com.EldaLio.net.dao;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Mapped by Gson from the decrypted response of every login-type request (Basic/Login,
 * Basic/AccountRegister, Basic/CodeLogin, Basic/FastLogin). A missing key leaves object fields null
 * and int fields 0. In the int states 0 means: RealNameState verified, SdkState no account bound
 * yet, PhoneBindState phone bound, RealNameSwitch real-name check on, BindStatus no reminder.
 */
public class LoginResponse extends BaseDao {
    @SerializedName("UserCode")
    String userCode;

    @SerializedName("UserName")
    String userName;

    @SerializedName("NickName")
    String nickName;

    @SerializedName("AccountName")
    String accountName;

    /**
     * The password saved for the next automatic login: the plain password of an account login,
     * the login credential the server returns for a phone-code login or a fast game.
     */
    @SerializedName("Password")
    String password;

    @SerializedName("SessionId")
    String sessionId;

    @SerializedName("LoginToken")
    String loginToken;

    @SerializedName("UserId")
    String userId;

    @SerializedName("BindPhone")
    String bindPhone;

    @SerializedName("PhoneBindState")
    int phoneBindState;

    @SerializedName("SdkState")
    int sdkState;

    @SerializedName("RealNameState")
    int realNameState;

    @SerializedName("RealNameSwitch")
    int realNameSwitch;

    @SerializedName("RealNameCode")
    int realNameCode;

    /**
     * "1" = visitor
     */
    @SerializedName("VisitorMode")
    String visitorMode;

    @SerializedName("BindStatus")
    int bindStatus;

    /**
     * 1 phone, 2 account, 3 one-key, 4 phone code, 5 fast game, 6 fused register; 0 = no register
     */
    @SerializedName("RegisterType")
    int registerType;

    @Override
    public String toString() {
        return "LoginResponse" + new Gson().toJson(this);
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public int getPhoneBindState() {
        return phoneBindState;
    }

    public int getSdkState() {
        return sdkState;
    }

    public int getRealNameState() {
        return realNameState;
    }

    public int getRealNameSwitch() {
        return realNameSwitch;
    }

    public int getRealNameCode() {
        return realNameCode;
    }

    public String getVisitorMode() {
        return visitorMode;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public int getRegisterType() {
        return registerType;
    }
}
