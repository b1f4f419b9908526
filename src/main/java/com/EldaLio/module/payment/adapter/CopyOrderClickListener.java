package com.EldaLio.module.payment.adapter;

import android.view.View;

/**
 * Copy action of a payment record row: hands the row to the copy listener and closes its menu.
 */
class CopyOrderClickListener implements View.OnClickListener {

    final PayRecordAdapter adapter;
    final int position;
    final PayRecordAdapter.RecordHolder holder;

    CopyOrderClickListener(PayRecordAdapter adapter, int position, PayRecordAdapter.RecordHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.copyListener != null) {
            adapter.copyListener.onCopy(position);
        }
        holder.swipeMenu.quickClose();
    }
}
