/*
 * Carries one consumption record, either a monthly-card renewal or a parking fee, between screens
 * as a Parcelable; BillDetailsActivity reads it from the intent and displays it. The Parcel
 * constructor and writeToParcel handle the same eight fields in the same order. Changing the order
 * in one without the other shifts every later field.
 */
package com.lannotor.intelliparking.activity.enity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: ConsumeRecodeInfo
 * @Description:消费记录实体
 */
public class ConsumeRecodeInfo implements Parcelable {
	/*
	 * 1 表示续费月卡，其他为缴停车费
	 */
	private Integer mark;
	// 消费方式
	private String consumeMethod;
	// 车牌号码
	private String licenseNumber;
	// 启用时间、进场时间/月卡开通时间
	private String headTime;
	// 结束时间、出场时间/月卡截止时间
	private String footTime;
	// 缴费金额
	private double recentConsumeAmount;
	// 账单Id
	private String orderId;
	/**
	 * BillDetailsActivity shows this value in its parking-location field.
	 */
	private String parkName;// 地址
	public ConsumeRecodeInfo() {

	}

	protected ConsumeRecodeInfo(Parcel in) {
		// mark is read as an int, so a record rebuilt from a parcel always has a non-null mark.
		this.mark = in.readInt();
		this.consumeMethod = in.readString();
		this.licenseNumber = in.readString();
		this.headTime = in.readString();
		this.footTime = in.readString();
		this.recentConsumeAmount = in.readDouble();
		this.orderId = in.readString();
		this.parkName = in.readString();
	}
	/**
	 * Lets getParcelableExtra rebuild the object from the intent by calling the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<ConsumeRecodeInfo> CREATOR = new Parcelable.Creator<ConsumeRecodeInfo>() {
		@Override
		public ConsumeRecodeInfo createFromParcel(Parcel in) {
			return new ConsumeRecodeInfo(in);
		}

		@Override
		public ConsumeRecodeInfo[] newArray(int size) {
			return new ConsumeRecodeInfo[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeInt unboxes mark, so mark must be set before parceling or a NullPointerException is
		// thrown.
		dest.writeInt(this.mark);
		dest.writeString(this.consumeMethod);
		dest.writeString(this.licenseNumber);
		dest.writeString(this.headTime);
		dest.writeString(this.footTime);
		// The amount stays a double here; BillDetailsActivity rounds it to two decimals only when
		// showing it.
		dest.writeDouble(this.recentConsumeAmount);
		dest.writeString(this.orderId);
		dest.writeString(this.parkName);
	}

	/**
	 * 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getConsumeMethod() {
		return consumeMethod;
	}

	public Integer getMark() {
		return mark;
	}

	public void setMark(Integer mark) {
		this.mark = mark;
	}

	public void setConsumeMethod(String consumeMethod) {
		this.consumeMethod = consumeMethod;
	}

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

	public String getHeadTime() {
		return headTime;
	}

	public void setHeadTime(String headTime) {
		this.headTime = headTime;
	}

	public String getFootTime() {
		return footTime;
	}

	public void setFootTime(String footTime) {
		this.footTime = footTime;
	}

	public double getRecentConsumeAmount() {
		return recentConsumeAmount;
	}

	public void setRecentConsumeAmount(double recentConsumeAmount) {
		this.recentConsumeAmount = recentConsumeAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
}
