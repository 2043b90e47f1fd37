/*
 * Holds one coupon with free time, maximum free time and amount as public ints, plus a date, type
 * and identifier as strings. It copies all six fields through a Parcel in a fixed order.
 */
package com.lannotor.intelliparking.activity.enity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券信息实体
 */

public class CouponMaxInfo implements Parcelable {

    public String availDate;
    /**
     * 赠送总的时长
     */
    public int freeTime;
    /**
     * 最多赠送的时长
     */
    public int maxfreeTime;
    /**
     * 最大减免金额
     */
    public int money;
    /**
     * 优惠券类型
     */
    public String subType;
    /**
     * 自定义实体类标识字段
     */
    public String typeRelationId;


    /**
     * The no-argument constructor leaves the ints at 0 and the strings null.
     */
    public CouponMaxInfo() {
    }

    /**
     * Reads ints with readInt and strings with readString in the order writeToParcel writes them.
     * Swapping two int fields in only one of the methods would silently mix up freeTime,
     * maxfreeTime and money.
     */
    private CouponMaxInfo(Parcel in) {
        availDate = in.readString();
        freeTime = in.readInt();
        maxfreeTime = in.readInt();
        money = in.readInt();
        subType = in.readString();
        typeRelationId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(availDate);
        out.writeInt(freeTime);
        out.writeInt(maxfreeTime);
        out.writeInt(money);
        out.writeString(subType);
        out.writeString(typeRelationId);
    }

    /**
     * Required by Parcelable; createFromParcel calls the private Parcel constructor.
     */
    public static final Parcelable.Creator<CouponMaxInfo> CREATOR = new Parcelable.Creator<CouponMaxInfo>() {

        @Override
        public CouponMaxInfo createFromParcel(Parcel in) {
            return new CouponMaxInfo(in);
        }

        @Override
        public CouponMaxInfo[] newArray(int size) {
            return new CouponMaxInfo[size];
        }
    };
}
