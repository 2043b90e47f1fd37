/*
 * One gate entry returned by the park admin login. AdminLoginActivity fills one instance per JSON
 * element and hands the list to MyAdminActivity as Parcelable extras, which writeToParcel and the
 * CREATOR-backed constructor flatten and rebuild.
 */
package com.lannotor.intelliparking.activity.enity;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkingAdminInfo implements Parcelable {
	public int __v;
	public String _id;
	public String gateId;
	public String gateIp;
	public String gateName;
	public String parkId;
	public String gateType;

	public static final Parcelable.Creator<ParkingAdminInfo> CREATOR = new Parcelable.Creator<ParkingAdminInfo>() {
		public ParkingAdminInfo createFromParcel(Parcel in) {
			return new ParkingAdminInfo(in);
		}

		public ParkingAdminInfo[] newArray(int size) {
			return new ParkingAdminInfo[size];
		}
	};

	/**
	 * The order must match writeToParcel field for field; gateType may be null, and writeString
	 * and readString carry that null through.
	 */
	private ParkingAdminInfo(Parcel in) {
		__v = in.readInt();
		_id = in.readString();
		gateId = in.readString();
		gateIp = in.readString();
		gateName = in.readString();
		parkId = in.readString();
		gateType = in.readString();
	}

	public ParkingAdminInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(__v);
		out.writeString(_id);
		out.writeString(gateId);
		out.writeString(gateIp);
		out.writeString(gateName);
		out.writeString(parkId);
		out.writeString(gateType);
	}

}
