/*
 * Backs a ListView with SortEntity rows, which must already be ordered by sort letter, because a
 * group header appears only at the first row that carries a letter. getView asks
 * getSectionForPosition for the row's letter code and getPositionForSection for that letter's
 * first row. It shows the catalog header when the two positions match.
 */
package com.lannotor.intelliparking.weixinlianxiren;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.util.List;

/**
 * 停车场按首字母分组的列表：每组第一行上方显示该组的字母。
 */
public class SortGroupMemberAdapter extends BaseAdapter {
    private final Context mContext;
    private List<SortEntity> list;

    public SortGroupMemberAdapter(Context context, List<SortEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * 搜索后刷新列表
     */
    public void updateListView(List<SortEntity> list) {
        this.list = list;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_park, parent, false);
        }
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        TextView name = (TextView) convertView.findViewById(R.id.title);
        SortEntity entity = list.get(position);
        // 该行是本组的第一行时显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(entity.getSortLetters());
        } else {
            // Hidden explicitly, since a recycled row may still show a header.
            catalog.setVisibility(View.GONE);
        }
        name.setText(entity.getName());
        return convertView;
    }

    /**
     * 该行首字母的 char 值
     */
    private int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 首字母为 section 的第一行，没有则为 -1
     */
    public int getPositionForSection(int section) {
        // Linear scan on each call, so each getView costs time in proportion to the list size.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
