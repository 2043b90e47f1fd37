/*
 * Binds a list of CarTypeItem objects to rows that show a wash-type label and its instruction
 * text. The list is stored by reference, so its size and contents are read again on every getCount
 * and getView call. Each row's two TextViews are found once, kept in a HoldView stored as the
 * view's tag, and reused when the ListView hands back a recycled row.
 */
package com.lannotor.intelliparking.washcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.util.List;

public class AdapteChoseWashType extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<CarTypeItem> timesCardDetailsItems;

    public AdapteChoseWashType(Context context, List<CarTypeItem> timesCardDetailsItems) {
        this.context = context;
        this.timesCardDetailsItems = timesCardDetailsItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Row count comes straight from the list given to the constructor, so a null list fails
        // here.
        return timesCardDetailsItems.size();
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
        HoldView holdView;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = inflater.inflate(R.layout.item_chose_wash_type, null);
            holdView.fast_wash_tv = (TextView) convertView.findViewById(R.id.fast_wash_tv);
            holdView.fast_describe_wash_tv = (TextView) convertView.findViewById(R.id.fast_describe_wash_tv);

            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // Only default wash types 1 and 2 map to a label here; any other value sets no text on
        // fast_wash_tv.
        if (timesCardDetailsItems.get(position).getDefaultWashType() == 1) {
            holdView.fast_wash_tv.setText("快洗");
        } else if (timesCardDetailsItems.get(position).getDefaultWashType() == 2) {
            holdView.fast_wash_tv.setText("精洗");
        }

        holdView.fast_describe_wash_tv.setText(timesCardDetailsItems.get(position).getInstruction());

        return convertView;
    }

    class HoldView {
        TextView fast_wash_tv;
        TextView fast_describe_wash_tv;
    }

}
