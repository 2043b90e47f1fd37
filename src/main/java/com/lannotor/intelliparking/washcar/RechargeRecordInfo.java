/*
 * Holds one recharge record: the activity fills it from each JSON list entry, and the adapter
 * reads it to draw and group rows.
 */
package com.lannotor.intelliparking.washcar;

public class RechargeRecordInfo {
    /**
     * Amount in hundredths; the adapter divides it by 100 for display.
     */
    private int amount;
    private String recTime;
    private int type;
    /**
     * First seven characters of recTime, which the adapter uses as its grouping key.
     */
    private String headTime;
    private int payType;

    public String getHeadTime() {
        return headTime;
    }

    public void setHeadTime(String headTime) {
        this.headTime = headTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRecTime() {
        return recTime;
    }

    public void setRecTime(String recTime) {
        this.recTime = recTime;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
