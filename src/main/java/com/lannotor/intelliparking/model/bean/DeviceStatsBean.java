/*
 * Carries fourteen charger counters, split into fast and slow groups that cover totals, devices,
 * available, busy, disabled and error counts. It implements Parcelable so Android can pass the
 * counters between components. writeToParcel and the Parcel constructor move the fields as a flat
 * sequence of ints. The static CREATOR is what the framework calls to rebuild an instance. The
 * getters and setters only read and write the fields, with no checks or derived totals.
 */
package com.lannotor.intelliparking.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceStatsBean implements Parcelable {

    private int slowChargerDevices;
    private int disabledFastChargers;
    private int availableFastChargers;
    private int disabledSlowChargerDevices;
    private int availableSlowChargers;
    private int disabledFastChargerDevices;
    private int fastChargers;
    private int slowChargers;
    private int busySlowChargers;
    private int busyFastChargers;
    private int disabledSlowChargers;
    private int errorFastChargers;
    private int fastChargerDevices;
    private int errorSlowChargers;

    public int getSlowChargerDevices() {
        return slowChargerDevices;
    }

    public void setSlowChargerDevices(int slowChargerDevices) {
        this.slowChargerDevices = slowChargerDevices;
    }

    public int getDisabledFastChargers() {
        return disabledFastChargers;
    }

    public void setDisabledFastChargers(int disabledFastChargers) {
        this.disabledFastChargers = disabledFastChargers;
    }

    public int getAvailableFastChargers() {
        return availableFastChargers;
    }

    public void setAvailableFastChargers(int availableFastChargers) {
        this.availableFastChargers = availableFastChargers;
    }

    public int getDisabledSlowChargerDevices() {
        return disabledSlowChargerDevices;
    }

    public void setDisabledSlowChargerDevices(int disabledSlowChargerDevices) {
        this.disabledSlowChargerDevices = disabledSlowChargerDevices;
    }

    public int getAvailableSlowChargers() {
        return availableSlowChargers;
    }

    public void setAvailableSlowChargers(int availableSlowChargers) {
        this.availableSlowChargers = availableSlowChargers;
    }

    public int getDisabledFastChargerDevices() {
        return disabledFastChargerDevices;
    }

    public void setDisabledFastChargerDevices(int disabledFastChargerDevices) {
        this.disabledFastChargerDevices = disabledFastChargerDevices;
    }

    public int getFastChargers() {
        return fastChargers;
    }

    public void setFastChargers(int fastChargers) {
        this.fastChargers = fastChargers;
    }

    public int getSlowChargers() {
        return slowChargers;
    }

    public void setSlowChargers(int slowChargers) {
        this.slowChargers = slowChargers;
    }

    public int getBusySlowChargers() {
        return busySlowChargers;
    }

    public void setBusySlowChargers(int busySlowChargers) {
        this.busySlowChargers = busySlowChargers;
    }

    public int getBusyFastChargers() {
        return busyFastChargers;
    }

    public void setBusyFastChargers(int busyFastChargers) {
        this.busyFastChargers = busyFastChargers;
    }

    public int getDisabledSlowChargers() {
        return disabledSlowChargers;
    }

    public void setDisabledSlowChargers(int disabledSlowChargers) {
        this.disabledSlowChargers = disabledSlowChargers;
    }

    public int getErrorFastChargers() {
        return errorFastChargers;
    }

    public void setErrorFastChargers(int errorFastChargers) {
        this.errorFastChargers = errorFastChargers;
    }

    public int getFastChargerDevices() {
        return fastChargerDevices;
    }

    public void setFastChargerDevices(int fastChargerDevices) {
        this.fastChargerDevices = fastChargerDevices;
    }

    public int getErrorSlowChargers() {
        return errorSlowChargers;
    }

    public void setErrorSlowChargers(int errorSlowChargers) {
        this.errorSlowChargers = errorSlowChargers;
    }

    /**
     * Returns 0 because the object holds only ints and no file descriptors, which is what the flag
     * bits would announce.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all fourteen ints in a fixed order with no names or tags, and flags is ignored. The
     * Parcel constructor must read them in exactly this order. If fastChargers and slowChargers
     * swapped lines here, a parcel carrying 4 fast and 6 slow would come back as 6 fast and 4
     * slow, with no error. A new field must go at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.slowChargerDevices);
        dest.writeInt(this.disabledFastChargers);
        dest.writeInt(this.availableFastChargers);
        dest.writeInt(this.disabledSlowChargerDevices);
        dest.writeInt(this.availableSlowChargers);
        dest.writeInt(this.disabledFastChargerDevices);
        dest.writeInt(this.fastChargers);
        dest.writeInt(this.slowChargers);
        dest.writeInt(this.busySlowChargers);
        dest.writeInt(this.busyFastChargers);
        dest.writeInt(this.disabledSlowChargers);
        dest.writeInt(this.errorFastChargers);
        dest.writeInt(this.fastChargerDevices);
        dest.writeInt(this.errorSlowChargers);
    }

    /**
     * Leaves every counter at 0 until the setters are called.
     */
    public DeviceStatsBean() {
    }

    /**
     * Reads the ints back in the same sequence writeToParcel wrote them. It is protected, so
     * outside the package and subclasses only CREATOR builds instances from a parcel.
     */
    protected DeviceStatsBean(Parcel in) {
        this.slowChargerDevices = in.readInt();
        this.disabledFastChargers = in.readInt();
        this.availableFastChargers = in.readInt();
        this.disabledSlowChargerDevices = in.readInt();
        this.availableSlowChargers = in.readInt();
        this.disabledFastChargerDevices = in.readInt();
        this.fastChargers = in.readInt();
        this.slowChargers = in.readInt();
        this.busySlowChargers = in.readInt();
        this.busyFastChargers = in.readInt();
        this.disabledSlowChargers = in.readInt();
        this.errorFastChargers = in.readInt();
        this.fastChargerDevices = in.readInt();
        this.errorSlowChargers = in.readInt();
    }

    /**
     * Android looks up a public static field named CREATOR when unparcelling. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
     * length for typed-array reads.
     */
    public static final Parcelable.Creator<DeviceStatsBean> CREATOR = new Parcelable.Creator<DeviceStatsBean>() {
        @Override
        public DeviceStatsBean createFromParcel(Parcel source) {
            return new DeviceStatsBean(source);
        }

        @Override
        public DeviceStatsBean[] newArray(int size) {
            return new DeviceStatsBean[size];
        }
    };
}
