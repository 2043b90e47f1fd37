/*
 * Plain Serializable holder for one licence plate's user status: car type, time text, hang-up and
 * entry marks, balance, plate, status code and a list of monthly cards. It has getters and setters
 * and no other logic.
 */
package com.lannotor.intelliparking.activity.enity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车牌用户信息实体
 */
public class CarNumberMessageItem implements Serializable {
	/**
	 * Version id checked on deserialization; copies serialized earlier fail if it changes.
	 */
	private static final long serialVersionUID = 1L;
	private String carType;// 车辆类型:临时/月卡/绑定
	private String dateTime;// 车辆距离进场时间/到期时间
	private String hangUpStatus;// 挂起状态:非挂起/挂起
	private String inletMark;// “有进场记录”/“无进场记录”
	/**
	 * Serializing this object also serializes each MonthTime in the list, so MonthTime must be
	 * Serializable or writing throws NotSerializableException.
	 */
	private ArrayList<MonthTime> monthTimes;// 车辆多张月卡信息
	private String money;//余额
	private String plateNumber;//车牌
	/**
	 * Defaults to 0 when never set.
	 */
	private int status;//车牌状态

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getInletMark() {
		return inletMark;
	}

	public void setInletMark(String inletMark) {
		this.inletMark = inletMark;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getHangUpStatus() {
		return hangUpStatus;
	}

	public void setHangUpStatus(String hangUpStatus) {
		this.hangUpStatus = hangUpStatus;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getCarType() {
		return carType;
	}

	public ArrayList<MonthTime> getMonthTimes() {
		return monthTimes;
	}

	public void setMonthTimes(ArrayList<MonthTime> monthTimes) {
		this.monthTimes = monthTimes;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

}
