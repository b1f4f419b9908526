package com.EldaLio.module.user.fragment.giftBag.adapter;

import android.view.View;

import com.EldaLio.net.dao.GiftBag;

/**
 * A row's operate button: hands the row's gift bag to the adapter's listener.
 */
class GiftClickListener implements View.OnClickListener {

    final GiftBagAdapter adapter;
    final GiftBag gift;

    GiftClickListener(GiftBagAdapter adapter, GiftBag gift) {
        this.adapter = adapter;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onOperate(gift);
        }
    }
}
