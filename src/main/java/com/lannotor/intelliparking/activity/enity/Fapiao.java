package com.lannotor.intelliparking.activity.enity;

/**
 * One order of a plate that a receipt can be asked for; yearAndMonth, week and hours are parts of
 * timeEnd that the list shows.
 */
public class Fapiao {
    public String orderid;
    public String licenseNumber;
    public String parkName;
    public Double recentConsumeAmount;
    public String timeEnd;
    public String yearAndMonth;
    private String week;
    private String hours;

    public String getOrderid() {
        return orderid;
    }

    public String getYearAndMonth() {
        return yearAndMonth;
    }

    public void setYearAndMonth(String yearAndMonth) {
        this.yearAndMonth = yearAndMonth;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }
}
