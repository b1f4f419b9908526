package com.EldaLio.module.user.contract.giftbag;

import com.EldaLio.net.dao.GiftBag;

import java.util.List;

public interface GiftBagView {
    void setPresenter(Object presenter);

    void showGifts(List<GiftBag> gifts);

    /**
     * "noData" stands for an empty list; any other text is shown to the user.
     */
    void showMessage(String msg);
}
