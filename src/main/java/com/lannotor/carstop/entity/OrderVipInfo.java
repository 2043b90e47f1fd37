package com.lannotor.carstop.entity;

/** VIP 办理记录：h 名称，a 编号，g 是否办理成功，d 日期。 */
public class OrderVipInfo implements java.io.Serializable {
	public String h;
	public String a;
	public boolean g;
	public String d;
}
