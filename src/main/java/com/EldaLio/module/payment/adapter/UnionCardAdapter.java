/*
 * Lists the user's bound bank cards. Each row shows the card kind, a masked number ending in the
 * last four digits, and a delete button inside a swipe menu. Rows are recycled with a UnionHolder
 * stored as the view tag. Each bind creates a DeleteCardClickListener and a CardItemClickListener
 * from this adapter and the row position. The UnionActionListener given to setListener is kept in
 * the package-visible listener field.
 */
package com.EldaLio.module.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EldaLio.net.dao.BindInfo;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.wight.PullToRefresh.SwipeMenuLayout;

import java.util.ArrayList;

public class UnionCardAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<BindInfo> cards;

    UnionActionListener listener;

    public UnionCardAdapter(ArrayList<BindInfo> cards) {
        super();
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // A null card list counts as zero rows.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UnionHolder holder;
        // The context and inflater come from the parent at the first inflation, so they are set
        // before any recycled row is bound.
        if (convertView == null) {
            holder = new UnionHolder();
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(ResourceHelper.getResourceId(context,
                    "l_item_unioninfo", "layout"), parent, false);

            holder.unionName = convertView.findViewById(ResourceHelper.getIdRes(context,
                    "unionNameTV"));
            holder.unionNumber = convertView.findViewById(ResourceHelper.getIdRes(context,
                    "unionNumberTV"));
            holder.itemLayout = convertView.findViewById(ResourceHelper.getIdRes(context,
                    "union_item_layout"));
            holder.swipeMenu = convertView.findViewById(ResourceHelper.getIdRes(context,
                    "union_swipe_menu_layout"));
            holder.deleteButton = convertView.findViewById(ResourceHelper.getIdRes(context,
                    "deleteUnionInfo"));
            convertView.setTag(holder);
        } else {
            holder = (UnionHolder) convertView.getTag();
        }
        // Card type 1 is labelled as a debit card (储蓄卡), and every other value as a credit card
        // (信用卡).
        if (cards.get(position).getCardType() == 1)
            holder.unionName.setText("储蓄卡");
        else
            holder.unionName.setText("信用卡");
        String number = cards.get(position).getCardNumber();
        // The card number must have at least four characters. For example, "6222020000001234"
        // yields "1234". A shorter number makes substring throw StringIndexOutOfBoundsException,
        // and a null number throws NullPointerException.
        String lastFour = number.substring(number.length() - 4);
        // With "1234", the row shows "****    ****    ****    1234"; only the last four characters
        // of the stored number are displayed.
        holder.unionNumber.setText("****    ****    ****    " + lastFour);

        // Fresh listeners on every bind keep the delete button and the row click tied to the
        // current position after recycling.
        holder.deleteButton.setOnClickListener(new DeleteCardClickListener(this, position, holder));
        holder.itemLayout.setOnClickListener(new CardItemClickListener(this, position));
        return convertView;
    }

    class UnionHolder {
        TextView unionName;
        TextView unionNumber;
        LinearLayout itemLayout;
        SwipeMenuLayout swipeMenu;
        TextView deleteButton;
    }

    /**
     * Both callbacks receive the position of the card row that was acted on.
     */
    public interface UnionActionListener {
        void onDelete(int position);

        void onSelect(int position);
    }

    public void setListener(UnionActionListener listener) {
        this.listener = listener;
    }
}
