package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

/**
 * The detail of one gift bag (Gift/ShowGift). Content is a JSON object of item names and counts,
 * which Gson reads as a Map.
 */
public class GiftBagDetail extends BaseDao {
    @SerializedName("Name")
    String name;

    @SerializedName("LeaveCount")
    int leaveCount;

    @SerializedName("LeaveTime")
    String leaveTime;

    @SerializedName("Content")
    Object content;

    public String getName() {
        return name;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public Object getContent() {
        return content;
    }
}
