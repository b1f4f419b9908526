/*
 * Holds the logged-in user in memory as a process-wide singleton and persists it through UserInfo.
 * saveUser fills in and stores the user. getUser never returns null because it creates an empty
 * User on demand. readUser rebuilds a User from the stored file, or returns null.
 */
package com.EldaLio.user;

import android.text.TextUtils;

public class UserManager {
    private static UserManager _instance = null;
    private User mUser = null;

    private UserManager(){

    }

    public static UserManager getInstance(){
        if (_instance == null) {
            synchronized (UserManager.class) {
                if (_instance == null){
                    _instance = new UserManager();
                }
            }
        }
        return _instance;
    }

    public boolean isLogin(){
        return mUser == null ? false : mUser.isLogin();
    }

    public void saveUser(String userName, String pwd, String uid){
        // The password may be empty; a missing name or uid leaves the current user untouched.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(uid)) {
            return;
        }
        if ( mUser == null ){
            mUser = new User();
        }
        mUser.setUserName(userName);
        mUser.setUid(uid);
        mUser.setPwd(pwd);
        if ( null != uid ) {
            mUser.setLogin(true);

            new UserInfo().saveUserInfo(mUser);
        }
    }

    public void cleanUser(){
        mUser = null;
    }

    public User getUser(){
        return mUser != null ? mUser : (mUser = new User());
    }

    public User readUser(){
        UserInfo userInfo =  new UserInfo();
        User user = null;
        if ( userInfo.hasUserInfo() ) {
            String string = userInfo.readUserInfo();
            // Stored text is split on colons and read as name, uid and password in that order.
            // Fields past the third are ignored, and fewer than three give null.
            if ( string.contains(":") ) {
                String [] userInfos = string.split(":");
                if ( userInfos.length >= 3 ){
                    String userName = userInfos[0];
                    String uid = userInfos[1];
                    String pwd = userInfos[2];
                    user = new User(userName, uid, pwd);
                }
            }
        }
        return user;
    }
}
