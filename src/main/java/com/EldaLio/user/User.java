/*
 * Mutable holder of the current user's name, uid, password and a login flag. The no-argument
 * constructor leaves the strings null and the flag false.
 */
package com.EldaLio.user;

/**
 * 当前登录用户。toString 的 "userName:uid:pwd" 是 UserInfo 保存、UserManager.readUser 拆分的格式。
 */
public class User {

    private String userName;
    private String uid;
    private String pwd;
    private boolean login;

    public User() {
    }

    public User(String userName, String uid, String pwd) {
        this.userName = userName;
        this.uid = uid;
        this.pwd = pwd;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    @Override
    public String toString() {
        // The login flag is left out, and a null field is written as the text null. For example,
        // name a, uid 7 and a null pwd give "a:7:null".
        return userName + ":" + uid + ":" + pwd;
    }
}
