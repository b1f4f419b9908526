/*
 * Immutable record of one saved login. The type picks the login route used to replay it, and psw
 * holds the secret that route needs. All three fields are fixed at construction.
 */
package com.EldaLio.user;

/**
 * 本设备保存的登录用户，自动登录和切换账号时按类型重新登录
 */
public class LoginUser {

    /**
     * 登录方式
     */
    public enum LoginType {
        /**
         * 手机验证码登录，psw 为登录返回的验证凭证
         */
        PHONE_CODE,
        /**
         * 账号密码登录
         */
        ACCOUNT_PWD,
        /**
         * 快速游戏
         */
        FAST_LOGIN
    }

    private final String name;
    private final String psw;
    private final LoginType type;

    public LoginUser(String name, String psw, LoginType type) {
        this.name = name;
        this.psw = psw;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPsw() {
        return psw;
    }

    public LoginType getType() {
        return type;
    }
}
