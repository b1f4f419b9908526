package com.EldaLio.net.dao;

/**
 * One line of a gift bag's content: the item name and its count.
 */
public class GiftBagShowDetailDao extends BaseDao {
    private final String key;
    private final String value;

    public GiftBagShowDetailDao(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
