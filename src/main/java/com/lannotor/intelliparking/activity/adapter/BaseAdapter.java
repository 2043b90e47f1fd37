/*
 * A generic base for list adapters that keep their items in dataSet and leave getView to
 * subclasses. addData appends and then refreshes.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：持有数据集和 LayoutInflater，子类只写 getView
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected LayoutInflater mInflater;
    protected List<T> dataSet = new ArrayList<>();

    public BaseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public BaseAdapter(Context context, List<T> data) {
        this(context);
        // The caller's list is used directly, not copied, so later changes to it show in the
        // adapter. A null list makes getCount throw.
        dataSet = data;
    }

    /** 追加数据并刷新 */
    public void addData(List<T> data) {
        dataSet.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
