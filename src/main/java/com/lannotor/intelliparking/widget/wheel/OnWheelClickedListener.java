package com.lannotor.intelliparking.widget.wheel;

/**
 * 车轮功能的监听器
 */
public interface OnWheelClickedListener {
	
    /**
     * 点击车轮项目时调用
     * @param wheel 车轮视图
     * @param itemIndex 车轮的点击项索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
