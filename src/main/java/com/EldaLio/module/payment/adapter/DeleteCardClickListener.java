package com.EldaLio.module.payment.adapter;

import android.view.View;

/**
 * Delete action of a bank card row: hands the row to the listener and closes its menu.
 */
class DeleteCardClickListener implements View.OnClickListener {

    final UnionCardAdapter adapter;
    final int position;
    final UnionCardAdapter.UnionHolder holder;

    DeleteCardClickListener(UnionCardAdapter adapter, int position, UnionCardAdapter.UnionHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onDelete(position);
        }
        holder.swipeMenu.quickClose();
    }
}
