/*
 * Presenter for the gift-bag list; loadGifts fetches it for the given activity.
 */
package com.EldaLio.module.user.contract.giftbag;

import android.app.Activity;

/**
 * 礼包列表（Gift/GetList）
 */
public interface GiftBagPresenter {
    void subscribe();

    void unsubscribe();

    void loadGifts(Activity activity);
}
