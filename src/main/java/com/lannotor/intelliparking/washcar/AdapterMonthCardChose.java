/*
 * Lays out card purchase options in a grid, each cell showing a price in yuan and a use count,
 * with one cell highlighted as selected. The price string is read as fen and divided by 100 before
 * formatting with two decimals. setSeclection only records the selected position; getView compares
 * each position against it to choose the highlighted or normal background and text colours.
 */
package com.lannotor.intelliparking.washcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterMonthCardChose extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held as a field rather than a local, so it always points to the holder of the row bound most
     * recently.
     */
    private ViewHolder holder;
    private Context mContext;
    private List<SystemCardItem> cardTypeItems;
    private DecimalFormat nf;
    /**
     * -1 means no cell is selected, since no position can equal it.
     */
    private int clickTemp = -1;

    public AdapterMonthCardChose(Context context, List<SystemCardItem> cardTypeItems) {
        this.mContext = context;
        this.cardTypeItems = cardTypeItems;
        inflater = LayoutInflater.from(context);
        // Formats to exactly two decimal places with at least one integer digit, so 5 becomes
        // "5.00".
        nf = new DecimalFormat("#######0.00");
    }

    /**
     * Recording the position does not repaint the grid; the highlight changes only when the rows
     * are bound again, for example after notifyDataSetChanged.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    @Override
    public int getCount() {
        return cardTypeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_chose_month_card_layout, null);
            holder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.grid_lay = (LinearLayout) convertView.findViewById(R.id.grid_lay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 价格以分为单位，转换为元
        String money = nf.format(Double.parseDouble(cardTypeItems.get(position).getPrice()) / 100);
        // Price and count both arrive as strings; a non-numeric value throws from the parse calls.
        // For example, price "1990" gives "19.90" and count "10" gives "10次".
        Integer times = Integer.parseInt(cardTypeItems.get(position).getCount());
        holder.tv_money.setText(money + mContext.getString(R.string.recharge_yuan));
        holder.tv_times.setText(times + "次");

        // Both branches set the background and both text colours, so a reused cell never keeps the
        // look of a cell that was selected before.
        if (clickTemp == position) {
            holder.grid_lay.setBackgroundResource(R.drawable.corner_pink_line);
            holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.status_color));
            holder.tv_times.setTextColor(mContext.getResources().getColor(R.color.status_color));
        } else {
            holder.grid_lay.setBackgroundResource(R.drawable.bg_gridview);
            holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.recharge_text_black));
            holder.tv_times.setTextColor(mContext.getResources().getColor(R.color.recharge_text_black));
        }


        return convertView;
    }

    class ViewHolder {
        TextView tv_money;
        TextView tv_times;
        LinearLayout grid_lay;
    }
}
