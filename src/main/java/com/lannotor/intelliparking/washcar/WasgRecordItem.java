/*
 * Plain holder for one wash record: the same seven text fields as WashCarRecordItem plus washType.
 */
package com.lannotor.intelliparking.washcar;

/**
 * Each getter returns whatever was last set, or null if the setter was never called.
 */
public class WasgRecordItem {
	private String method;
	private String operTime;
	private String address;
	private String orderId;
	/**
	 * The amount is stored as text, so any arithmetic or formatting has to parse it first.
	 */
	private String mount;
	private String statusPay;
	private String statusRun;
	private String washType;
	public void setStatusRun(String statusRun){
		this.statusRun = statusRun;
	}
	public String getStatusRun(){
		return this.statusRun;
	}
	public void setAddress(String address){
		this.address = address;
	}
	public String getAddress(){
		return this.address;
	}
	public void setMethod(String method){
		this.method = method;
	}
	public String getMethod(){
		return this.method;
	}
	public void setOrderId(String orderId){
		this.orderId = orderId;
	}
	public String getOrderId(){
		return this.orderId;
	}
	public void setMount(String mount){
		this.mount = mount;
	}
	public String getMount(){
		return this.mount;
	}
	public void setStatusPay(String statusPay){
		this.statusPay = statusPay;
	}
	public String getStatusPay(){
		return this.statusPay;
	}
	public void setWashType(String washType){
		this.washType = washType;
	}
	public String getWashType(){
		return this.washType;
	}
	public void setOperTime(String operTime){
		this.operTime = operTime;
	}
	public String getOperTime(){
		return this.operTime;
	}
	
}
