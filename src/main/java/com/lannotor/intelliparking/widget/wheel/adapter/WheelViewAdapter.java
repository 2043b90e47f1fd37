package com.lannotor.intelliparking.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器
 */
public interface WheelViewAdapter {
    /**
     * 获取元素的数目
     * @return 数量>0
     */
    int getItemsCount();

    /**
     * 获取项目 
     * @param index 	项目视图索引
     * @param convertView 如果不是空，当前视图可以重复使用
     * @param parent 父视图
     * @return 项视图
     */
    View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 返回空项目的视图
     * @param convertView 如果不是 为空，当前视图可以重复使用。
     * @param parent 父视图
     * @return 空项目视图
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 寄存器观察器 适配器数据发生变化时进行通知
     * @param observer 新观察员
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注消适配器数据发生变化的观察者通知回调。
     * @param observer 观察员回去
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
