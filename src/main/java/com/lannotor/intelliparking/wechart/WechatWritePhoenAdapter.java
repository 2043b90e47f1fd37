/*
 * Shows the photos picked for a new post as image cells for an AdapterView, one per path in the
 * given list, each loaded by Glide and centre-cropped. Rows are recycled through a holder kept in
 * each view's tag.
 */
package com.lannotor.intelliparking.wechart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lannotor.intelliparking.R;

import java.util.List;

/**
 * Description:写微信加载照片适配器
 */
public class WechatWritePhoenAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<String> paths;

    public WechatWritePhoenAdapter(Context context, List<String> paths) {
        this.paths = paths;
        this.context = context;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        return paths.size();
    }

    /**
     * Returns the position number itself rather than the path, so callers that need the path must
     * read their own list.
     */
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
        HoledView holedView;
        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder is stored as the view's tag.
        if (convertView == null) {
            holedView = new HoledView();
            convertView = inflater.inflate(R.layout.adapter_wechar_write_phone_item, null);
            holedView.imageView = (ImageView) convertView.findViewById(R.id.phone_pv);
            convertView.setTag(holedView);
        } else {
            holedView = (HoledView) convertView.getTag();
        }
        // Each bind starts a Glide load into the row's ImageView, whether the row is new or
        // reused, with full disk caching.
        Glide.with(context).load(paths.get(position)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holedView.imageView);
        return convertView;
    }

    /**
     * Holds the row's ImageView so findViewById runs once per inflated row.
     */
    public static class HoledView {
        private ImageView imageView;
    }
}
