/*
 * Gson-mapped holder for one account's user name, read from the UserName key.
 */
package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

/**
 * 找回账号返回的一个账号
 */
public class AccountInfo extends BaseDao {
    @SerializedName("UserName")
    String userName;

    public String getUserName() {
        return userName;
    }
}
