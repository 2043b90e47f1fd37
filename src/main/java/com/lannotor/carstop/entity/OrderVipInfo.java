package com.lannotor.carstop.entity;

/** VIP 办理记录：h 名称，a 编号，g 是否办理成功，d 日期；detail 为记录原样。 */
public class OrderVipInfo implements java.io.Serializable {
	public String h;
	public String a;
	public boolean g;
	public String d;
	/** 办理记录的各字段，详情页按原名读 */
	public java.util.HashMap<String, String> detail = new java.util.HashMap<String, String>();
}
