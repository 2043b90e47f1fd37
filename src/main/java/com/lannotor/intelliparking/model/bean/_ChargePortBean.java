/*
 * Plain holder for one port: seven private fields, each read and written only through its own
 * getter and setter with no checks, so unset strings stay null, batteryCharged stays 0 and both
 * flags stay false.
 */
package com.lannotor.intelliparking.model.bean;

/**
 * 充电站详情里的一把充电枪（由充电桩和它的枪号拆出）
 */
public class _ChargePortBean {

    private String id;
    private String title;
    private String status;
    private String time;
    /**
     * Plain int with no range check; whatever value is set is returned as is.
     */
    private int batteryCharged;
    private boolean hasParkingLock;
    private boolean online;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getBatteryCharged() {
        return batteryCharged;
    }

    public void setBatteryCharged(int batteryCharged) {
        this.batteryCharged = batteryCharged;
    }

    /**
     * This boolean getter is named "is" plus the field name, giving isHasParkingLock, so bean
     * tools that derive the property name from it see hasParkingLock.
     */
    public boolean isHasParkingLock() {
        return hasParkingLock;
    }

    public void setHasParkingLock(boolean hasParkingLock) {
        this.hasParkingLock = hasParkingLock;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
