/*
 * Feeds a ListView with one row per gift-bag entry, each row showing the entry's key text beside
 * its value text. The list is kept as passed in and read again on every call. Rows are recycled
 * through a holder stored in the row's tag, so the layout and view ids are looked up by name only
 * when a new row is inflated.
 */
package com.EldaLio.module.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.net.dao.GiftBagShowDetailDao;

import java.util.List;

/**
 * 礼包内容条目：物品名和数量
 */
public class GiftBagShowDetailAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports zero rows.
     */
    private List<GiftBagShowDetailDao> items;

    public GiftBagShowDetailAdapter(List<GiftBagShowDetailDao> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its two
        // text views are cached in a holder set as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceHelper.getLayoutRes(parent.getContext(), "l_item_gift_bag_show_detail"), parent, false);
            holder = new ViewHolder();
            holder.keyView = convertView.findViewById(ResourceHelper.getIdRes(parent.getContext(), "l_item_gift_bag_show_detail_key"));
            holder.valueView = convertView.findViewById(ResourceHelper.getIdRes(parent.getContext(), "l_item_gift_bag_show_detail_value"));
            convertView.setTag(holder);
        } else {
            // A reused row already carries its holder, so the findViewById lookups are not
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        GiftBagShowDetailDao item = items.get(position);
        holder.keyView.setText(item.getKey());
        holder.valueView.setText(item.getValue());
        return convertView;
    }

    /**
     * Caches the key and value text views of one row.
     */
    class ViewHolder {
        TextView keyView;
        TextView valueView;
    }
}
