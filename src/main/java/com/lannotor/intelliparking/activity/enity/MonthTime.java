/*
 * Holds one monthly card of a vehicle as plain strings: the car park name, the expiry time and the
 * covered time span. The fixed serialVersionUID keeps serialized copies readable across builds as
 * long as the fields stay compatible.
 */
package com.lannotor.intelliparking.activity.enity;

import java.io.Serializable;

/**
 * 车辆的一张月卡：停车场、到期时间和包月时段（接口 time[] 的一项）
 */
public class MonthTime implements Serializable {
    private static final long serialVersionUID = 1L;
    private String parkingName;
    private String stopTime;
    private String time;

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
