/*
 * Shows the available payment channels in a list, one row per PayChannel. Each row has an icon,
 * the channel name, a fixed description line and a selected or unselected mark. The row content is
 * chosen by the channel's getType. Types 1 to 4 each set their own icon and description, while any
 * other type leaves the row's views as they were. Rows are recycled through a PayTypeHolder kept
 * as the view tag, and the context saved at the first inflation is used for every resource lookup.
 */
package com.EldaLio.module.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.net.dao.PayChannel;
import com.EldaLio.dialog.ResourceHelper;

import java.util.ArrayList;

public class PayTypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PayChannel> payTypes;

    public PayTypeAdapter(ArrayList<PayChannel> payTypes) {
        super();
        this.payTypes = payTypes;
    }

    @Override
    public int getCount() {
        // A null channel list counts as zero rows, so getItem and getView are never reached for
        // it.
        return payTypes == null ? 0 : payTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return payTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayTypeHolder holder;

        // Inflation and id lookups only happen for a fresh row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new PayTypeHolder();
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(ResourceHelper.getResourceId(context,
                    "l_item_paytype", "layout"), parent, false);
            holder.icon = convertView.findViewById(ResourceHelper.getIdRes(context, "image"));
            holder.title = convertView.findViewById(ResourceHelper.getIdRes(context, "title"));
            // The description text view has the resource id named "context".
            holder.description = convertView.findViewById(ResourceHelper.getIdRes(context, "context"));
            holder.selected = convertView.findViewById(ResourceHelper.getIdRes(context, "select"));
            convertView.setTag(holder);
        } else {
            holder = (PayTypeHolder) convertView.getTag();
        }

        // Because rows are recycled, a channel whose type matches no case keeps the icon, title
        // and mark set by whatever channel last used that row.
        switch (payTypes.get(position).getType()){
            // Type 1 uses the l_pay_type_alipay icon.
            case 1:
                holder.icon.setImageDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableRes(context,"l_pay_type_alipay")));
                holder.title.setText(payTypes.get(position).getName());
                holder.description.setText("推荐有支付宝账户的用户使用");
                // The mark is read from the PayChannel itself, so it changes only when the channel
                // objects are updated and the list redraws.
                if (payTypes.get(position).isSelected()){
                    holder.selected.setImageDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableRes(context,"l_select_on")));
                }else{
                    holder.selected.setImageDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableRes(context,"l_select_off")));
                }
                break;
            // Type 2 uses the l_pay_type_wx icon.
            case 2:
                holder.icon.setImageDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableRes(context,"l_pay_type_wx")));
                holder.title.setText(payTypes.get(position).getName());
                holder.description.setText("推荐安装微信5.0及以上版本的用户使用");
                if (payTypes.get(position).isSelected()){
                    holder.selected.setImageDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableRes(context,"l_select_on")));
                }else{
                    holder.selected.setImageDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableRes(context,"l_select_off")));
                }
                break;
            // Type 3 uses the l_pay_type_unionpay icon.
            case 3:
                holder.icon.setImageDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableRes(context,"l_pay_type_unionpay")));
                holder.title.setText(payTypes.get(position).getName());
                holder.description.setText("推荐使用银行卡的用户使用");
                if (payTypes.get(position).isSelected()){
                    holder.selected.setImageDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableRes(context,"l_select_on")));
                }else{
                    holder.selected.setImageDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableRes(context,"l_select_off")));
                }
                break;
            // Type 4 uses the same l_pay_type_unionpay icon as type 3; it differs from type 3 only
            // in its description text.
            case 4:
                holder.icon.setImageDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableRes(context,"l_pay_type_unionpay")));
                holder.title.setText(payTypes.get(position).getName());
                holder.description.setText("推荐用户使用");
                if (payTypes.get(position).isSelected()){
                    holder.selected.setImageDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableRes(context,"l_select_on")));
                }else{
                    holder.selected.setImageDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableRes(context,"l_select_off")));
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    class PayTypeHolder{
        ImageView icon;
        TextView title;
        TextView description;
        ImageView selected;
    }
}
