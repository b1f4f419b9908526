/*
 * Feeds a list of PayRecord items to an Android list view, one row per record. Each row shows the
 * amount, a success or failure icon, the order id and the time. The layout, view ids and drawables
 * are looked up by name through ResourceHelper. Rows are recycled with a RecordHolder stored as
 * the view tag. Every bind attaches a CopyOrderClickListener to the copy button; the CopyListener
 * passed to setCopyListener is kept in the package-visible copyListener field.
 */
package com.EldaLio.module.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.request.model.PayRecord;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.wight.PullToRefresh.SwipeMenuLayout;

import java.util.ArrayList;

public class PayRecordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PayRecord> records;
    CopyListener copyListener;

    public PayRecordAdapter(ArrayList<PayRecord> records) {
        super();
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getItem or getView for a
        // position in that case.
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RecordHolder holder;
        if (convertView == null) {
            holder = new RecordHolder();
            // Recycled rows only come from an earlier inflate here, so context is always set
            // before any later bind uses it for the drawable lookup.
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(ResourceHelper.getResourceId(context,
                    "l_item_payrecord", "layout"), parent, false);

            holder.amount = convertView.findViewById(ResourceHelper.getIdRes(
                    context, "amount"));
            holder.status = convertView.findViewById(ResourceHelper.getIdRes(
                    context, "status"));
            holder.orderId = convertView.findViewById(ResourceHelper.getIdRes(
                    context, "orderId"));
            holder.time = convertView.findViewById(ResourceHelper.getIdRes(
                    context, "time"));
            holder.swipeMenu = convertView.findViewById(ResourceHelper
                    .getIdRes(context, "swipe_menu_layout"));

            holder.copyOrderId = convertView.findViewById(ResourceHelper.getIdRes(
                    context, "copyOrderId"));

            // Storing the holder on the view lets recycled rows skip the name-based id lookups and
            // findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        holder.amount.setText(records.get(position).getAmount());
        String drawable = "";
        // Status 0 maps to the l_pay_success drawable and status 1 to l_pay_fail.
        if (records.get(position).getStatus() == 0) {
            drawable = "l_pay_success";
        } else if (records.get(position).getStatus() == 1) {
            drawable = "l_pay_fail";
        }
        holder.status.setImageResource(ResourceHelper.getDrawableRes(context, drawable));
        holder.orderId.setText(records.get(position).getOrderId());
        holder.time.setText(records.get(position).getTime());

        //复制订单号
        holder.copyOrderId.setOnClickListener(new CopyOrderClickListener(this, position, holder));
        return convertView;
    }

    class RecordHolder {
        TextView amount;
        ImageView status;
        TextView orderId;
        TextView time;
        TextView copyOrderId;
        SwipeMenuLayout swipeMenu;
    }


    /**
     * Callback taking the position of the record whose order id is copied.
     */
    public interface CopyListener {
        void onCopy(int position);
    }

    public void setCopyListener(CopyListener copyListener) {
        this.copyListener = copyListener;
    }

}
