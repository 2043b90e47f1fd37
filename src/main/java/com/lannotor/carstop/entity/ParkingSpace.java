/*
 * Bean that JsonParser fills from the server's parking list, one object per entry, read and
 * written through getters and setters.
 */
package com.lannotor.carstop.entity;

/** 可预约车位：名称、车场、价格、可预约时段、车场编号。 */
public class ParkingSpace implements java.io.Serializable {
	private String name;
	private String parkName;
	/**
	 * Kept as text exactly as the server sent it.
	 */
	private String price;
	/**
	 * Bookable hours as plain integers, copied from the JSON startHour and endHour; each defaults
	 * to 0 when its key is absent.
	 */
	private int startHour;
	private int endHour;
	private String parkId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getStartHour() {
		return startHour;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public String getParkId() {
		return parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}
}
