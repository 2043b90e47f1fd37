/*
 * Holds one fee policy, made Parcelable: its id, a default marker, the device type it applies to
 * and a list of timed prices. writeToParcel writes the fields in a fixed order: byte, long,
 * string, then typed list. The Parcel constructor reads them back in that same order.
 */
package com.lannotor.intelliparking.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeePoliciesBean implements Parcelable {

    private boolean defaultX;
    private long id;
    private String forDeviceType;
    private List<TimedPriceBean> timedPrice;

    public boolean isDefaultX() {
        return defaultX;
    }

    public void setDefaultX(boolean defaultX) {
        this.defaultX = defaultX;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getForDeviceType() {
        return forDeviceType;
    }

    public void setForDeviceType(String forDeviceType) {
        this.forDeviceType = forDeviceType;
    }

    public List<TimedPriceBean> getTimedPrice() {
        return timedPrice;
    }

    public void setTimedPrice(List<TimedPriceBean> timedPrice) {
        this.timedPrice = timedPrice;
    }

    public FeePoliciesBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.defaultX ? (byte) 1 : (byte) 0);
        dest.writeLong(this.id);
        dest.writeString(this.forDeviceType);
        // A null list is written as a count of -1, and createTypedArrayList then returns null, so
        // null survives the round trip. Each element is written through TimedPriceBean's own
        // writeToParcel.
        dest.writeTypedList(this.timedPrice);
    }

    protected FeePoliciesBean(Parcel in) {
        this.defaultX = in.readByte() != 0;
        this.id = in.readLong();
        this.forDeviceType = in.readString();
        // TimedPriceBean.CREATOR rebuilds each element, so that class's read order must match its
        // own writer.
        this.timedPrice = in.createTypedArrayList(TimedPriceBean.CREATOR);
    }

    public static final Parcelable.Creator<FeePoliciesBean> CREATOR = new Parcelable.Creator<FeePoliciesBean>() {
        @Override
        public FeePoliciesBean createFromParcel(Parcel source) {
            return new FeePoliciesBean(source);
        }

        @Override
        public FeePoliciesBean[] newArray(int size) {
            return new FeePoliciesBean[size];
        }
    };
}
