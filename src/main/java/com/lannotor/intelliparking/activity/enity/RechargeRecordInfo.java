package com.lannotor.intelliparking.activity.enity;

/**
 * One recharge of the user's balance in the bills: the day (headTime), the time of day
 * (footTime), the amount and the way it was paid.
 */
public class RechargeRecordInfo {
    private String headTime;
    private String footTime;
    private double money;
    private String name;

    public String getHeadTime() {
        return headTime;
    }

    public void setHeadTime(String headTime) {
        this.headTime = headTime;
    }

    public String getFootTime() {
        return footTime;
    }

    public void setFootTime(String footTime) {
        this.footTime = footTime;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
