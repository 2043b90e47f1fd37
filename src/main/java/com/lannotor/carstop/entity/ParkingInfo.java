/*
 * Plain data holder for one reservation record; every field, including amounts and hours, is kept
 * as text.
 */
package com.lannotor.carstop.entity;

/** 车位预约记录。 */
public class ParkingInfo implements java.io.Serializable {
	public String consumeAmount;
	public String licenseNumber;
	public String parkName;
	public String hourNumber;
	public String reserveStartTime;
	public String reserveEndTime;
	public String disposeResult;
	public String reason;
}
