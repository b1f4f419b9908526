/*
 * Gson-mapped gift bag with an id, name, description and end time, all kept as the server's
 * strings. Any key missing from the response leaves its field null.
 */
package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

/**
 * One gift bag of the gift list (Gift/GetList).
 */
public class GiftBag extends BaseDao {
    @SerializedName("Id")
    String id;

    @SerializedName("Name")
    String name;

    @SerializedName("Description")
    String description;

    @SerializedName("EndTime")
    String endTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTime() {
        return endTime;
    }
}
