/*
 * Plain data holder for one discount; money and hours are numeric, and the rest, including the
 * validity dates, is text.
 */
package com.lannotor.carstop.entity;

/** 优惠券：type 为 time、money、maxlimit 或 all。 */
public class YouHuiItem implements java.io.Serializable {
	public String title;
	public String timePeriod;
	public String companyName;
	public String type;
	public String limit;
	public double money;
	public int hours;
	public String code;
	public String address;
	public String validStartTime;
	public String validEndTime;
}
