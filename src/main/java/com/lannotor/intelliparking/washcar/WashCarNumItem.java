/*
 * MyWashCarListActivity labels washType 2 as 精洗 and every other value, including an unset 0, as
 * 快洗.
 */
package com.lannotor.intelliparking.washcar;

/**
 * 洗车商城里绑定的车辆
 */
public class WashCarNumItem {
    private String plateNo;
    private int washType;

    public String getPlateNo() {
        return plateNo;
    }

    /** 洗车类型：1 快洗，2 精洗 */
    public int getWashType() {
        return washType;
    }
}
