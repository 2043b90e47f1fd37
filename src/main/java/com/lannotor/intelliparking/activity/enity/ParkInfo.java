/*
 * Public fields with no logic; money and lock default to 0 and false until assigned.
 */
package com.lannotor.intelliparking.activity.enity;

/**
 * 当前停车信息：一条停车记录，或只带车牌和提示文字的消息（message 不为空）。
 */
public class ParkInfo {
	public String message;
	public String licenseNumber;
	public String parkName;
	public boolean lock;
	public String totalTime;
	public String startTime;
	public String parkid;
	public double money;
}
