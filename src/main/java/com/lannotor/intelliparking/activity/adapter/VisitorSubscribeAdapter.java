/*
 * List of visitor plates awaiting a booking, each row showing the plate and a delete icon. The
 * adapter only reads the list. A tap on the icon reports the row position to the DeleteItemOnclick
 * given in the constructor, and removing the plate and refreshing are left to that callback.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.util.List;

/**
 * 待预约的访客车牌，每行一个车牌和删除按钮。
 */
public class VisitorSubscribeAdapter extends android.widget.BaseAdapter {

    public interface DeleteItemOnclick {
        void OnItemDelete(int position);
    }

    private Context context;
    private List<String> plates;
    private DeleteItemOnclick deleteItemOnclick;

    public VisitorSubscribeAdapter(Context context, List<String> plates, DeleteItemOnclick deleteItemOnclick) {
        this.context = context;
        this.plates = plates;
        this.deleteItemOnclick = deleteItemOnclick;
    }

    @Override
    public int getCount() {
        return plates.size();
    }

    @Override
    public Object getItem(int position) {
        return plates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_visitor_subscribe, null);
        }
        ((TextView) convertView.findViewById(R.id.text_plate)).setText(plates.get(position));
        // The listener is replaced on every bind, so a recycled row reports the position it shows
        // now rather than the one it was created for.
        convertView.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItemOnclick.OnItemDelete(position);
            }
        });
        return convertView;
    }
}
