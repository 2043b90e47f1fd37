/*
 * Immutable pair attached as a view tag, so a click handler can read which plate to appeal and
 * how.
 */
package com.lannotor.carstop.activity.normal;

/** 申诉按钮上挂的车牌和申诉类型（0 反申诉，1 申诉）。 */
public class AppealTag {
	public final String carNumber;
	public final int appealType;

	public AppealTag(String carNumber, int appealType) {
		this.carNumber = carNumber;
		this.appealType = appealType;
	}
}
