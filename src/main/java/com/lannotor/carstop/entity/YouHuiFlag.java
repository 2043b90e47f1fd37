/*
 * Pairs a list position with whether that row is expanded; both fields are public and mutable.
 */
package com.lannotor.carstop.entity;

/** 优惠信息行的展开标记。 */
public class YouHuiFlag implements java.io.Serializable {
	public int position;
	public boolean expanded;

	public YouHuiFlag(int position, boolean expanded) {
		this.position = position;
		this.expanded = expanded;
	}
}
