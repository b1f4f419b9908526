package com.EldaLio.module.payment.adapter;

import android.view.View;

/**
 * A tap on a bank card row selects that card for the payment.
 */
class CardItemClickListener implements View.OnClickListener {

    final UnionCardAdapter adapter;
    final int position;

    CardItemClickListener(UnionCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onSelect(position);
        }
    }
}
