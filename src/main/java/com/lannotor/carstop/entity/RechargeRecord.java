/*
 * Plain data holder for one recharge entry; the amount is a double and every other field is text.
 */
package com.lannotor.carstop.entity;

/** 充值记录：方式、时间、金额、订单号、状态。 */
public class RechargeRecord implements java.io.Serializable {
	public String rechargeDesc;
	public String rechargeTime;
	public double amount;
	public String orderId;
	public String status;
}
