package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

/**
 * A game server of the gift server list (Gift/GetServerList).
 */
public class GameServerDao extends BaseDao {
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
