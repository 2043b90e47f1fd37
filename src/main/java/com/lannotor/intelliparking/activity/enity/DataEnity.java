/*
 * A Serializable bean describing one parking record: plate, park name and id, member type, money,
 * begin, stop and create times, a renew flag and a day count. Java serialization lets it be stored
 * or passed whole, for example as an Intent extra, and callers fill and read it only through its
 * getters and setters.
 */
package com.lannotor.intelliparking.activity.enity;

import java.io.Serializable;

public class DataEnity implements Serializable {

	/**
	 * Fixed at 1 so previously serialized instances still deserialize; changing it makes those
	 * stored or in-flight objects fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String beginTime;

	private String createTime;

	private String licenseNumber;

	private String memberType;

	/**
	 * Defaults to false when never set, and is read through getMobileRenew rather than an
	 * is-prefixed getter.
	 */
	private boolean mobileRenew;

	/**
	 * Held as text, unlike the int money in CouponMoneyInfo, so callers parse it themselves before
	 * doing arithmetic.
	 */
	private String money;

	private String parkingName;

	private String stopTime;

	private String parkId;

	/**
	 * Stays 0 when the source never sets it.
	 */
	private int days;

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getBeginTime() {
		return this.beginTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

	public String getLicenseNumber() {
		return this.licenseNumber;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public String getMemberType() {
		return this.memberType;
	}

	public void setMobileRenew(boolean mobileRenew) {
		this.mobileRenew = mobileRenew;
	}

	public boolean getMobileRenew() {
		return this.mobileRenew;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMoney() {
		return this.money;
	}

	public void setParkingName(String parkingName) {
		this.parkingName = parkingName;
	}

	public String getParkingName() {
		return this.parkingName;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public String getStopTime() {
		return this.stopTime;
	}

	public String getParkId() {
		return this.parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

}
