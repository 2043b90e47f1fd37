package com.lannotor.intelliparking.widget.wheel;

/**
 * 当滚动滑轮视图滚动监听器接口
 */
public interface OnWheelScrollListener {
	
    /**
     * 当滚动开始时称为回调
     */
    void onScrollingStarted(WheelView wheel);
 
    /**
     * 当滚动完成时调用
     */
    void onScrollingFinished(WheelView wheel);
    
}
