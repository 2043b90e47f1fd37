/*
 * Feeds a list view with news rows, inflating pic_list_adapter_item only when no view is offered
 * for reuse and caching its child views in a HoledView tag. Each row's title is taken from the
 * NewsEnity at the same index.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.NewsEnity;

import java.util.ArrayList;

/**
 * 新闻列表
 **/
public class PicListAdapter extends android.widget.BaseAdapter {

    private ArrayList<NewsEnity> newsEnities;
    private LayoutInflater layoutInflater;
    private Activity context;

    public PicListAdapter(Activity c, ArrayList<NewsEnity> l) {
        this.context = c;
        this.newsEnities = l;
        layoutInflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of throwing.
        return newsEnities != null ? newsEnities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself, not the NewsEnity at that index, so a caller that needs
        // the entity must index the list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoledView holedView;
        // A null convertView means there is nothing to recycle, so the layout is inflated and its
        // children are found once. Otherwise the holder stored in the tag saves repeating the
        // findViewById lookups.
        if (convertView == null) {
            holedView = new HoledView();
            convertView = layoutInflater.inflate(R.layout.pic_list_adapter_item, null);

            holedView.news_title_tv = (TextView) convertView.findViewById(R.id.news_title_tv);
            holedView.news_time_tv = (TextView) convertView.findViewById(R.id.news_time_tv);
            holedView.new_pic_iv = (ImageView) convertView.findViewById(R.id.news_pic_iv);
            convertView.setTag(holedView);
        } else {
            holedView = (HoledView) convertView.getTag();
        }

        holedView.news_title_tv.setText(newsEnities.get(position).getNewTitle());
        return convertView;
    }

    /**
     * Tag object kept on each inflated row so that later getView calls reuse the child views found
     * the first time.
     */
    public static final class HoledView {
        public TextView news_time_tv;
        public TextView news_title_tv;

        public ImageView new_pic_iv;
    }
}
