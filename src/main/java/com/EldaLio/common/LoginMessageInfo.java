/*
 * Carries the user code, user name and login token to the game on login success. The accessors are
 * plain and unchecked, so any field that was never set reads as null.
 */
package com.EldaLio.common;

/**
 * 登录成功后通过 LoginListener.loginSuccess 交给游戏的登录信息
 */
public class LoginMessageInfo {

    private String userCode;
    private String userName;
    private String loginToken;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
