/*
 * One parking record of a plate: car park, start and end times, total time and amount, all kept as
 * strings. type has a getter but no setter, so code using the setters cannot move it from its
 * default 0. The amount is a String, so arithmetic on it needs parsing first.
 */
package com.lannotor.intelliparking.activity.enity;

/**
 * 停车轨迹：一个车牌的一次停车记录。
 */
public class Trace {

	private int type;
	private String licenseNumber;
	private String parkName;
	private String startTime;
	private String endTime;
	private String totalTime;
	private String recentConsumeAmount;

	public int getType() {
		return type;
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

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getRecentConsumeAmount() {
		return recentConsumeAmount;
	}

	public void setRecentConsumeAmount(String recentConsumeAmount) {
		this.recentConsumeAmount = recentConsumeAmount;
	}
}
