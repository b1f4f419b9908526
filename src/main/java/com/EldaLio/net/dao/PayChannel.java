package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

/**
 * One pay channel of an order. Type 1 Alipay, 2 WeChat, 3 bank card, 4 other; status 0 hides it.
 * The selected mark is screen state only.
 */
public class PayChannel {
    @SerializedName("Type")
    int type;

    @SerializedName("Name")
    String name;

    @SerializedName("Status")
    int status;

    transient boolean selected;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
