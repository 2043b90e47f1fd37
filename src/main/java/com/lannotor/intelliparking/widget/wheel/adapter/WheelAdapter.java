package com.lannotor.intelliparking.widget.wheel.adapter;

/**
 * 轮适配器
 */
public interface WheelAdapter {
	/**
	 * 获取轮子的项目数量
	 * @return 商品数量
	 */
	public int getItemsCount();
	
	/**
	 * 获取轮的项目
	 * @param index 项目索引
	 * @return 商品或空字符串以防索引超出范围
	 */
	public String getItem(int index);
	
	/**
	 * 获取最大长度
	 * @return 最大长度
	 */
	public int getMaximumLength();
}
