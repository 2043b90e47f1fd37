/*
 * Carries one order's fields between screens. Implementing Serializable lets the whole object ride
 * in an Intent extra, and every field is a String, double or boolean, which serialize by default.
 * Fields are public and also have getters and setters, so either path reads and writes the same
 * state without checks.
 */
package com.lannotor.intelliparking.stopinvoice;

import java.io.Serializable;

/**
 * One order that can be invoiced (a closed parking record or a paid order), as the order lists
 * read it; choose is the tick in the list. Travels between the invoice screens as an extra.
 */
public class StopInvoiceInfo1 implements Serializable {
    public String id;
    public String orderId;
    public String parkId;
    public String parkName;
    public String licenseNumber;
    /**
     * Plain double, 0.0 when never set; summing many amounts can carry binary rounding, e.g. 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    public double recentConsumeAmount;
    public String timeEnd;
    public String consumeMethod;
    /**
     * Starts false for every new object; being a plain field, it travels with the object when
     * serialized, so a tick survives the trip.
     */
    public boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public double getRecentConsumeAmount() {
        return recentConsumeAmount;
    }

    public void setRecentConsumeAmount(double recentConsumeAmount) {
        this.recentConsumeAmount = recentConsumeAmount;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getConsumeMethod() {
        return consumeMethod;
    }

    public void setConsumeMethod(String consumeMethod) {
        this.consumeMethod = consumeMethod;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
