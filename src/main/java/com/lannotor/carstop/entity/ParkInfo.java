/*
 * Plain data holder for a vehicle that is currently parked, with public fields.
 */
package com.lannotor.carstop.entity;

/** 在场车辆：车牌、车场、入场时间、是否锁车。 */
public class ParkInfo implements java.io.Serializable {
	public String carNumber;
	public String parkName;
	public String entryTime;
	public Boolean lock;
}
