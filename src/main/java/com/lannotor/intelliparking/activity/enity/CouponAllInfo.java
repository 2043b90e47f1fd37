/*
 * Holds one coupon as public string fields and copies them through a Parcel, writing and reading
 * the five fields in the same fixed order.
 */
package com.lannotor.intelliparking.activity.enity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券信息实体
 */

public class CouponAllInfo implements Parcelable {

    public String availDate;
    /**
     * 赠送总时长
     */
    public String freeTime;
    /**
     * 最大减免金额
     */
    public String money;
    /**
     * 优惠券类型
     */
    public String subType;
    /**
     * 自定义实体类标识字段
     */
    public String typeRelationId;

    public CouponAllInfo() {
    }

    /**
     * Private, so instances built from a parcel come only through CREATOR; it reads the fields in
     * the order writeToParcel writes them.
     */
    private CouponAllInfo(Parcel in) {
        availDate = in.readString();
        freeTime = in.readString();
        money = in.readString();
        subType = in.readString();
        typeRelationId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The strings may be null, since writeString accepts null values.
        out.writeString(availDate);
        out.writeString(freeTime);
        out.writeString(money);
        out.writeString(subType);
        out.writeString(typeRelationId);
    }

    /**
     * Required by Parcelable to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<CouponAllInfo> CREATOR = new Parcelable.Creator<CouponAllInfo>() {

        @Override
        public CouponAllInfo createFromParcel(Parcel in) {
            return new CouponAllInfo(in);
        }

        @Override
        public CouponAllInfo[] newArray(int size) {
            return new CouponAllInfo[size];
        }
    };
}
