/*
 * Binds a list of gift bag entries to list rows, showing each entry's name, description and end
 * time and setting a click handler on its operate view. Each row's views are kept in a holder
 * stored in the row's tag. Lookups by resource name therefore happen only when a row is first
 * inflated, and recycled rows reuse the holder. The list is held by reference, and the position
 * doubles as the item id.
 */
package com.EldaLio.module.user.fragment.giftBag.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.net.dao.GiftBag;

import java.util.List;

/**
 * 我的礼包条目
 */
public class GiftBagAdapter extends BaseAdapter {

    /**
     * Stored as passed in and read directly by getCount, getItem and getView, so it must not be
     * null.
     */
    private List<GiftBag> gifts;
    OnGiftOperateListener listener;

    public GiftBagAdapter(List<GiftBag> gifts) {
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // The layout and view ids are resolved by name at run time through ResourceHelper. A
        // recycled row skips this and takes its holder from the tag instead.
        if (convertView == null){

            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceHelper.getLayoutRes(parent.getContext(), "l_item_gift_bag"), parent, false);

            holder = new ViewHolder();

            holder.nameView = convertView.findViewById(ResourceHelper.getIdRes(parent.getContext(), "l_item_gift_bag_name"));
            holder.descriptionView = convertView.findViewById(ResourceHelper.getIdRes(parent.getContext(), "l_item_gift_bag_description"));
            holder.endTimeView = convertView.findViewById(ResourceHelper.getIdRes(parent.getContext(), "l_item_gift_bag_endTime"));
            holder.operateView = convertView.findViewById(ResourceHelper.getIdRes(parent.getContext(), "l_item_gift_bag_operate"));

            convertView.setTag(holder);

        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        GiftBag gift = gifts.get(position);

        if (gift != null) {

            holder.nameView.setText(gift.getName());
            holder.descriptionView.setText(gift.getDescription());
            holder.endTimeView.setText(gift.getEndTime());
            // A new listener bound to this adapter and the current gift is set on every bind, so a
            // recycled row reacts for the gift it now shows.
            holder.operateView.setOnClickListener(new GiftClickListener(this, gift));
        }
        return convertView;
    }

    public void setOnGiftOperateListener(OnGiftOperateListener listener){
        this.listener = listener;
    }

    public interface OnGiftOperateListener{
        void onOperate(GiftBag giftBag);
    }

    class ViewHolder{
        TextView nameView;
        TextView descriptionView;
        TextView endTimeView;
        TextView operateView;
    }
}
