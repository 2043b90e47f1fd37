/*
 * Serializable month card that UserCardCallback builds from server JSON with Gson; with no custom
 * names, each private field takes the JSON key of the same name.
 */
package com.lannotor.carstop.entity;

/** 月卡：金额、车牌、车场、起止时间、类型、可否手机续费。 */
public class MonthCard implements java.io.Serializable {
	private String money;
	private String licenseNumber;
	private String parkName;
	private String startTime;
	private String endTime;
	private String cardType;
	/**
	 * Stays false when the JSON has no such key or its value is null.
	 */
	private boolean mobileRenewal;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCardType() {
		return cardType;
	}

	public boolean isMobileRenewal() {
		return mobileRenewal;
	}

}
