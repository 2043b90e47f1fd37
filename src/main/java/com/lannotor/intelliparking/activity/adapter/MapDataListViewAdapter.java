/*
 * Fills a list of map search results from BaiDuDataInfao items. The integer type given to the
 * constructor decides what the address and description lines show. Type 1 shows a coloured
 * empty-stall summary, type 2 shows the map address, and type 4 shows a wash price and swaps the
 * name and address lines. Every type sets the name and the distance. For other types the address
 * line and the description visibility keep whatever a recycled row held.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.BaiDuDataInfao;

import java.util.List;

public class MapDataListViewAdapter extends android.widget.BaseAdapter {
    /**
     * Selects the row style in getView. The values handled are 1, 2 and 4.
     */
    private int type;
    private LayoutInflater layoutInflater;
    private List<BaiDuDataInfao> arrayList;
    private Context context;
    public static class HolderView {
        public TextView name;
        public TextView distance;
        public TextView address;
        public TextView wash_car_describe_tv;
    }

    public MapDataListViewAdapter(Context c,List<BaiDuDataInfao> list,int t) {
        this.type=t;
        this.context=c;
        this.arrayList=list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = layoutInflater.inflate(R.layout.map_data_list_activit__item,
                    null);
            holderView.address = convertView.findViewById(R.id.address);
            holderView.name = convertView.findViewById(R.id.name);
            holderView.distance = convertView.findViewById(R.id.distance);
            holderView.wash_car_describe_tv=convertView.findViewById(R.id.wash_car_describe_tv);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // Type 1 colours the text by index. The first four characters are gray, the next len
        // characters (the empty-stall count) are red, and the rest is gray. For example, a count
        // of 12 gives len 2, so characters 4–5 are red.
        if(type==1){
            //空车位
            holderView.wash_car_describe_tv.setVisibility(View.GONE);
            // The formatted empty-stall text is joined to the sketch with two spaces. The span
            // offsets below are counted from the start of this string.
            String sourceString = context.getString(R.string.recharge_list_empty_parking, arrayList.get(position).getEmptyStall()) + "  " + arrayList.get(position).getSketch();
            String emptyNumber= arrayList.get(position).getEmptyStall()+"";
            int len=emptyNumber.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sourceString);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 4, 4+len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.GRAY), 4+len, sourceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holderView.address.setText(spannableStringBuilder);
        }

        // The park name is set for every type first. Type 4 then overwrites it with the map
        // address.
        holderView.name.setText(arrayList.get(position).getParkname());

        //洗车
        if(type==4){
            // For washing, the name line shows the map address and the address line shows the park
            // name. The description line shows the price, for example 25 becomes "价格： 25元/次".
            holderView.name.setText(arrayList.get(position).getMapAddress());
            holderView.wash_car_describe_tv.setVisibility(View.VISIBLE);
            holderView.wash_car_describe_tv.setText("价格： "+arrayList.get(position).getPrice()+"元/次");
            holderView.address.setText(arrayList.get(position).getParkname());
        }
        if(type==2){
            // Type 2 hides the price line, which may be visible on a row recycled from type 4.
            holderView.wash_car_describe_tv.setVisibility(View.GONE);
            holderView.address.setText(arrayList.get(position).getMapAddress());
        }
        // Distance text is set for every type, whatever the branch above.
        holderView.distance.setText(arrayList.get(position).getDistance());



        return convertView;
    }
}
