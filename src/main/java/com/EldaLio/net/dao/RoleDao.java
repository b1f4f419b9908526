package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

/**
 * A role of the user on one server (Gift/GetServerRole).
 */
public class RoleDao extends BaseDao {
    @SerializedName("Id")
    String id;

    @SerializedName("Name")
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
