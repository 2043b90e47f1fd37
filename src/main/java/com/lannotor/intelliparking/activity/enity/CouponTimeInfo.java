/*
 * A time-based coupon record carrying free time as a double, with money kept as a string. It
 * travels between Android components through writeToParcel and the CREATOR-backed constructor.
 */
package com.lannotor.intelliparking.activity.enity;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponTimeInfo implements Parcelable {
	
	public String availDate;
	public double freeTime;
	public String money;
	public String subType;
	public String typeRelationId;
	
	public static final Parcelable.Creator<CouponTimeInfo> CREATOR = new Parcelable.Creator<CouponTimeInfo>() {
		public CouponTimeInfo createFromParcel(Parcel in) {
			return new CouponTimeInfo(in);
		}

		public CouponTimeInfo[] newArray(int size) {
			return new CouponTimeInfo[size];
		}
	};

	/**
	 * The read order must mirror writeToParcel, including readDouble for freeTime placed between
	 * availDate and money; a mismatch misreads every later field.
	 */
	private CouponTimeInfo(Parcel in) {
		availDate = in.readString();
		freeTime = in.readDouble();
		money = in.readString();
		subType = in.readString();
		typeRelationId = in.readString();
	}
	
	public CouponTimeInfo(){
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(availDate);
		out.writeDouble(freeTime);
		out.writeString(money);
		out.writeString(subType);
		out.writeString(typeRelationId);
	}

}
