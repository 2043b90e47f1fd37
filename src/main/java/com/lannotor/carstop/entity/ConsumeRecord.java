/*
 * Serializable consume-record row; amount is a double for arithmetic, while the payment money and
 * status fields stay as text.
 */
package com.lannotor.carstop.entity;

/** 消费记录：车场、时间、说明、金额，车牌、起止时间、方式、代付商家与金额、支付状态（1 已付，0 未付）。 */
public class ConsumeRecord implements java.io.Serializable {
	public String stationName;
	public String consumeTime;
	public String amountDesc;
	public double amount;
	public String licenseNumber;
	public String timeBegin;
	public String timeEnd;
	public String consumeMethod;
	public String paymentMerchant;
	public String paymentMoney;
	public String paymentStatus;
}
