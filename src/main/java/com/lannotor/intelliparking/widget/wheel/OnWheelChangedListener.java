package com.lannotor.intelliparking.widget.wheel;

/**
 * 滑轮变动监听器
 */
public interface OnWheelChangedListener {
	/**
	 * 当滑轮改变了当前项
	 * @param wheel 滑轮视图 
	 * @param oldValue 旧值
	 * @param newValue 新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
