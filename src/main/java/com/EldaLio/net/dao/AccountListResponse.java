/*
 * Gson-mapped list of accounts under the Accounts key. The list stays null when that key is
 * absent.
 */
package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 找回账号（General/FindAccount）的返回：本设备登录过的账号
 */
public class AccountListResponse extends BaseDao {
    @SerializedName("Accounts")
    List<AccountInfo> accounts;

    public List<AccountInfo> getAccounts() {
        return accounts;
    }
}
