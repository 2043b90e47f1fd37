/*
 * Price of one time band for charging, made Parcelable so it can be put into an Intent or Bundle;
 * its fields are written and read back in one fixed order.
 */
package com.lannotor.intelliparking.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分时电价：start-end 时段内每度电费 power、服务费 service（分），滞留费 delay（分/分钟）
 */
public class TimedPriceBean implements Parcelable {

    private String start;
    private String end;
    /**
     * In fen per kWh, as the class comment says, so 120 means 1.20 yuan per kWh; service uses the
     * same unit.
     */
    private int power;
    private int service;
    /**
     * A long, unlike the two int prices, giving the overstay fee in fen per minute.
     */
    private long delay;

    public TimedPriceBean() {
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and types must match the Parcel constructor exactly: string, string, int, int,
        // long. Changing one side alone shifts every later value.
        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeInt(this.power);
        dest.writeInt(this.service);
        dest.writeLong(this.delay);
    }

    protected TimedPriceBean(Parcel in) {
        this.start = in.readString();
        this.end = in.readString();
        this.power = in.readInt();
        this.service = in.readInt();
        this.delay = in.readLong();
    }

    /**
     * Parcelable needs this static CREATOR. createFromParcel reads through the constructor above,
     * and newArray only allocates.
     */
    public static final Parcelable.Creator<TimedPriceBean> CREATOR = new Parcelable.Creator<TimedPriceBean>() {
        @Override
        public TimedPriceBean createFromParcel(Parcel source) {
            return new TimedPriceBean(source);
        }

        @Override
        public TimedPriceBean[] newArray(int size) {
            return new TimedPriceBean[size];
        }
    };
}
