/*
 * Plain holder for one wash-car record, with seven text fields that each have a getter and setter
 * pair.
 */
package com.lannotor.intelliparking.washcar;

/**
 * It has no constructor logic or validation, and unset fields stay null.
 */
public class WashCarRecordItem {
	private String method;
	private String operTime;
	private String address;
	private String orderId;
	private String mount;
	private String statusPay;
	private String statusRun;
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
	public void setOperTime(String operTime){
		this.operTime = operTime;
	}
	public String getOperTime(){
		return this.operTime;
	}
	
}
