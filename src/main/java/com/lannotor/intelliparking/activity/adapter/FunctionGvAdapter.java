/*
 * Builds grid cells from a list of maps; each cell shows an image and a caption read from two
 * fixed keys of the map at its position. getView inflates a new function_gv_adapter_item view on
 * every call and does not use convertView.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.util.ArrayList;
import java.util.Map;

public class FunctionGvAdapter extends BaseAdapter {
    private ArrayList<Map<String, Object>> stringList;
    private Context c;
    private LayoutInflater inflater;

    public FunctionGvAdapter(Context context, ArrayList<Map<String, Object>> stringList) {
        this.stringList = stringList;
        c = context;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(c, R.layout.function_gv_adapter_item, null);
        TextView title = (TextView) view.findViewById(R.id.sta_fragment_gv_item_tv);
        ImageView imageView = (ImageView) view.findViewById(R.id.sta_fragment_gv_item_iv);
        // The "图片" entry must be an Integer drawable id, because it is cast and passed to
        // setImageResource; a missing key or any other type throws here.
        imageView.setImageResource((Integer) stringList.get(position).get("图片"));
        // The "文字" entry becomes the caption through toString, so any object type works, but a
        // missing key throws.
        String titleStr = stringList.get(position).get("文字").toString();
        title.setText(titleStr);
        return view;
    }
}
