/*
 * Shows messages as rows with a time, a title and content, one row per MessageEnity in the list
 * given to the constructor. Rows are inflated once and reused through a tagged HolderView.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.MessageEnity;

import java.util.ArrayList;
import java.util.List;

public class MessageActivityAdapter extends android.widget.BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<MessageEnity> arrayList;
    private Context context;
    public static class HolderView {
        public TextView message_time_tv;
        public TextView message_title_tv;
        public TextView message_content_tv;
    }

    private ArrayList<MessageEnity> s = new ArrayList<MessageEnity>();
    public ArrayList<MessageEnity> getS() {
        return s;
    }
    /**
     * The list is kept by reference. getCount and getView always read it, so changes to it appear
     * after the list view is refreshed.
     */
    public MessageActivityAdapter(Context c,List<MessageEnity> list) {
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
        // A row is inflated only when none is recycled. A recycled row already carries its holder
        // in the tag.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = layoutInflater.inflate(R.layout.message_activity_adapter_item,
                    null);
            holderView.message_time_tv = convertView.findViewById(R.id.message_time_tv);
            holderView.message_title_tv = convertView.findViewById(R.id.message_title_tv);
            holderView.message_content_tv = convertView.findViewById(R.id.message_content_tv);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // All three fields are set on every bind, so recycled rows never show stale text.
        holderView.message_time_tv.setText(arrayList.get(position).getMesssageTime());
        holderView.message_title_tv.setText(arrayList.get(position).getMessageTitle());
        holderView.message_content_tv.setText(arrayList.get(position).getMessageContent());
        return convertView;
    }
}
