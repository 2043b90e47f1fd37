/*
 * Merchant rebate record that passes between components as a Parcelable; every field is a string,
 * written and read back in one fixed order.
 */
package com.lannotor.carstop.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** 商家返利：商家、时间、金额，返利方式 part（时长）、money（金额）、all（时段），状态。 */
public class FailiInfo implements Parcelable {
	public String storeName;
	public String fanliTime;
	public String fanliAmount;
	public String money;
	public String carOwner;
	public String shopName;
	public String rebateType;
	public String rebateHours;
	public String rebateDate;
	public String startTime;
	public String endTime;
	public String status;

	public FailiInfo() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field must change both methods, or values shift into the wrong fields.
	 */
	private FailiInfo(Parcel in) {
		storeName = in.readString();
		fanliTime = in.readString();
		fanliAmount = in.readString();
		money = in.readString();
		carOwner = in.readString();
		shopName = in.readString();
		rebateType = in.readString();
		rebateHours = in.readString();
		rebateDate = in.readString();
		startTime = in.readString();
		endTime = in.readString();
		status = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(storeName);
		out.writeString(fanliTime);
		out.writeString(fanliAmount);
		out.writeString(money);
		out.writeString(carOwner);
		out.writeString(shopName);
		out.writeString(rebateType);
		out.writeString(rebateHours);
		out.writeString(rebateDate);
		out.writeString(startTime);
		out.writeString(endTime);
		out.writeString(status);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	/**
	 * Android needs this public static CREATOR to rebuild instances and arrays from a parcel.
	 */
	public static final Creator<FailiInfo> CREATOR = new Creator<FailiInfo>() {
		public FailiInfo createFromParcel(Parcel in) {
			return new FailiInfo(in);
		}

		public FailiInfo[] newArray(int size) {
			return new FailiInfo[size];
		}
	};
}
