/*
 * Shows recharge amounts as grid cells, each an Integer from the base class's dataSet, formatted
 * as a whole number followed by the recharge currency string. The cell whose index matches
 * clickTemp gets the pink outline and status colour, and every other cell gets the plain
 * background and black text.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.text.DecimalFormat;

public class PricePackageAdapter extends BaseAdapter<Integer> {


    private ViewHolder holder;
    private Context mContext;
    /**
     * The pattern "#" prints no fraction and no grouping, so an amount of 50 becomes "50".
     */
    private DecimalFormat nf;

    public PricePackageAdapter(Context context) {
        super(context);
        mContext = context;
        // 需要格式化的类
        nf = new DecimalFormat("#");
    }

    /**
     * -1 matches no position, so no cell is highlighted until setSeclection is called.
     */
    private int clickTemp = -1;

    /**
     * Only stores the index. Cells change style the next time getView runs for them.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.price_item_layout, null);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.grid_lay = (LinearLayout) convertView.findViewById(R.id.grid_lay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Integer bean = dataSet.get(position);
        holder.tv_money.setText(nf.format(bean) + mContext.getString(R.string.recharge_yuan));

        // Both style branches set the background and the text colour every time, because a
        // recycled cell keeps the previous row's styling.
        if (clickTemp == position) {
            holder.grid_lay.setBackgroundResource(R.drawable.corner_pink_line);
            holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.status_color));
        } else {
            holder.grid_lay.setBackgroundResource(R.drawable.bg_gridview);
            holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.recharge_text_black));
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout grid_lay;
        TextView tv_money;
    }
}
