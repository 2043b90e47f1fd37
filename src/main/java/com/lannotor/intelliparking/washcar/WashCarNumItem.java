package com.lannotor.intelliparking.washcar;

/**
 * 洗车商城里绑定的车辆
 */
public class WashCarNumItem {
    private String plateNo;

    public String getPlateNo() {
        return plateNo;
    }
}
