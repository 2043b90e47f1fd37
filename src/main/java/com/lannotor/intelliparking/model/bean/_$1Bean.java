/*
 * Detailed status of connector 1 as parsed values: the charged battery as an int, whether a
 * parking lock is fitted, a status string and a time string.
 */
package com.lannotor.intelliparking.model.bean;

/**
 * 充电桩 1 号枪的详细状态
 */
public class _$1Bean {

    /**
     * An int, so it reads 0 until a value is set.
     */
    private int batteryCharged;
    private boolean hasParkingLock;
    private String status;
    private String time;

    public int getBatteryCharged() {
        return batteryCharged;
    }

    public void setBatteryCharged(int batteryCharged) {
        this.batteryCharged = batteryCharged;
    }

    public boolean isHasParkingLock() {
        return hasParkingLock;
    }

    public void setHasParkingLock(boolean hasParkingLock) {
        this.hasParkingLock = hasParkingLock;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
