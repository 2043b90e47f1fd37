package com.lannotor.intelliparking.activity.enity;

/**
 * 卡券: one voucher of the user, as the card voucher lists show it.
 */
public class CardVoucherEnity {

	private String type;// time, money, maxlimit 或 all

	private String cardName;// 卡券来源

	private String stopTime;// 有效期至

	private String money;// 减免金额

	private String address;// 车场名称

	private String freeTime;// 免费时长

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardName() {
		return this.cardName;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public String getStopTime() {
		return this.stopTime;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMoney() {
		return this.money;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return this.address;
	}

	public void setFreeTime(String freeTime) {
		this.freeTime = freeTime;
	}

	public String getFreeTime() {
		return this.freeTime;
	}

}
