/*
 * Serializable bag of strings describing one car's parking session and its charge, so it can
 * travel whole in an Intent or Bundle; amounts, times and status stay as text, so nothing here
 * parses, checks or formats them.
 */
package com.lannotor.carstop.entity;

/** 停车缴费的车辆信息。 */
public class CarInfo implements java.io.Serializable {
	private String plateNumber;
	private String carType;
	private String brand;
	private String color;
	private String entryTime;
	private String exitTime;
	private String orderId;
	private String amount;
	private String parkingName;
	private String duration;
	private String price;
	private String fee;
	private String status;

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getBrand() {
		return brand;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public String getExitTime() {
		return exitTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * The amount is text, so a caller must convert it before doing any arithmetic.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getParkingName() {
		return parkingName;
	}

	public void setParkingName(String parkingName) {
		this.parkingName = parkingName;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Price, duration and fee are likewise unparsed strings.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFee() {
		return fee;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
