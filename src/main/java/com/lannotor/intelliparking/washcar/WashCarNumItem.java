package com.lannotor.intelliparking.washcar;

/**
 * One of the wash member's cars (app/carInfo): its plate and wash type (1 = fast, 2 = fine).
 */
public class WashCarNumItem {
    private String plateNo;
    private int washType;

    public String getPlateNo() {
        return plateNo;
    }

    public int getWashType() {
        return washType;
    }
}
