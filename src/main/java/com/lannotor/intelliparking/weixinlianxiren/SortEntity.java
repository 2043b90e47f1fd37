/*
 * Holds one parking-lot entry for the selection list: its display name, its grouping letter and
 * purchase details such as days, months, plate number, member type, unit price, lot id and parking
 * time. It travels between activities as a Parcelable. Public fields and getter/setter pairs give
 * two equal ways to reach the same values.
 */
package com.lannotor.intelliparking.weixinlianxiren;

import android.os.Parcel;
import android.os.Parcelable;

public class SortEntity implements Parcelable {
    private String name;//名称
    /**
     * ChoseParkActivity sets this to an upper-case letter or "#"; the list groups entries and
     * jumps between groups by its first character.
     */
    private String sortLetters;//显示数据拼音的首字母
    public boolean mobileMemberSet = false;//是否导入标志
    public int day;//购买天数
    public String licenseNumber;//车牌号码
    public int maxMonthCardMonths;//购买月数
    public String standardType;//会员类型
    public String unitMoney;//折算后的单价
    public String parkId;//停车场id
    public String stopTime;//停车时长

    public SortEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field
     * means changing both methods, or every later value lands in the wrong field.
     */
    protected SortEntity(Parcel in) {
        // The flag travels as a single byte, 1 for true and 0 for false, because it is written
        // that way below.
        mobileMemberSet = in.readByte() != 0;
        day = in.readInt();
        licenseNumber = in.readString();
        maxMonthCardMonths = in.readInt();
        standardType = in.readString();
        unitMoney = in.readString();
        parkId = in.readString();
        stopTime = in.readString();
        name = in.readString();
        sortLetters = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild entries, for example when
     * getParcelableArrayListExtra reads the list or a caller reads the "sortEntity" result.
     */
    public static final Creator<SortEntity> CREATOR = new Creator<SortEntity>() {
        @Override
        public SortEntity createFromParcel(Parcel in) {
            return new SortEntity(in);
        }

        @Override
        public SortEntity[] newArray(int size) {
            return new SortEntity[size];
        }
    };

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public int getMaxMonthCardMonths() {
        return maxMonthCardMonths;
    }

    public void setMaxMonthCardMonths(int maxMonthCardMonths) {
        this.maxMonthCardMonths = maxMonthCardMonths;
    }

    public String getStandardType() {
        return standardType;
    }

    public void setStandardType(String standardType) {
        this.standardType = standardType;
    }

    public String getUnitMoney() {
        return unitMoney;
    }

    public void setUnitMoney(String unitMoney) {
        this.unitMoney = unitMoney;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isMobileMemberSet() {
        return mobileMemberSet;
    }

    public void setMobileMemberSet(boolean mobileMemberSet) {
        this.mobileMemberSet = mobileMemberSet;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored, so the same byte sequence is written in every context.
        dest.writeByte((byte) (mobileMemberSet ? 1 : 0));
        dest.writeInt(day);
        dest.writeString(licenseNumber);
        dest.writeInt(maxMonthCardMonths);
        dest.writeString(standardType);
        dest.writeString(unitMoney);
        dest.writeString(parkId);
        dest.writeString(stopTime);
        dest.writeString(name);
        dest.writeString(sortLetters);
    }
}
