/*
 * Gson-mapped list of saved cards under the Cards key, with each card read into a BindInfo. The
 * list is null if the key is absent.
 */
package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's saved bank cards (Pay/CheckUnionPayCard).
 */
public class UnionCardList extends BaseDao {
    @SerializedName("Cards")
    List<BindInfo> cards;

    public List<BindInfo> getCards() {
        return cards;
    }
}
