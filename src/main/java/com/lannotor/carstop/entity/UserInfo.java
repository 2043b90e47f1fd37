/*
 * Plain data holder for the signed-in user; the balance is kept as text.
 */
package com.lannotor.carstop.entity;

/** 用户信息：账号、电话、余额、车牌。 */
public class UserInfo implements java.io.Serializable {
	public String userId;
	public String telephone;
	public String balance;
	public String carNumber;
}
