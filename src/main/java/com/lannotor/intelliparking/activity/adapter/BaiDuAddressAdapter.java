/*
 * Lists Baidu suggestion results from a list the caller supplies, one inflated item_bai_du_address
 * row per suggestion, reusing convertView when one is given. The adapter reads the list live, so
 * the caller must call notifyDataSetChanged after changing it.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.lannotor.intelliparking.R;

import java.util.List;

/**
 * 百度联想搜索的地址列表：每行显示地点名和所在城市、区
 */
public class BaiDuAddressAdapter extends android.widget.BaseAdapter {
    private final Context context;
    private final List<SuggestionResult.SuggestionInfo> list;

    public BaiDuAddressAdapter(Context context, List<SuggestionResult.SuggestionInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false gives the row the parent's layout params without
        // adding it, which is what AdapterView expects.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bai_du_address, parent, false);
        }
        // City and district are joined with no separator, and a null part becomes empty; for
        // example, city 深圳市 with a null district shows 深圳市.
        SuggestionResult.SuggestionInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.address_name_tv)).setText(info.key);
        ((TextView) convertView.findViewById(R.id.address_city_tv)).setText(
                (info.city == null ? "" : info.city) + (info.district == null ? "" : info.district));
        return convertView;
    }
}
