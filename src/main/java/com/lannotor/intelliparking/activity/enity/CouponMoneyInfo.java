/*
 * A coupon record with an availability date, a whole-number money amount, a sub type and a type
 * relation id. Android can pass it between components because writeToParcel flattens the four
 * fields and CREATOR rebuilds them.
 */
package com.lannotor.intelliparking.activity.enity;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponMoneyInfo implements Parcelable {
	
	public String availDate;
	public int money;
	public String subType;
	public String typeRelationId;
	
	public static final Parcelable.Creator<CouponMoneyInfo> CREATOR = new Parcelable.Creator<CouponMoneyInfo>() {
		public CouponMoneyInfo createFromParcel(Parcel in) {
			return new CouponMoneyInfo(in);
		}

		public CouponMoneyInfo[] newArray(int size) {
			return new CouponMoneyInfo[size];
		}
	};

	/**
	 * Reads the fields in the same order writeToParcel writes them, so changing the order on one
	 * side alone shifts values into the wrong fields.
	 */
	private CouponMoneyInfo(Parcel in) {
		availDate = in.readString();
		money = in.readInt();
		subType = in.readString();
		typeRelationId = in.readString();
	}
	
	public CouponMoneyInfo(){
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(availDate);
		out.writeInt(money);
		out.writeString(subType);
		out.writeString(typeRelationId);
	}

}
