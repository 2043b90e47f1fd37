/*
 * Plain holder for one invoice order with five String fields and matching getters and setters.
 * Money, time and month are stored as text, so any parsing or formatting happens in callers. It is
 * neither Serializable nor Parcelable.
 */
package com.lannotor.intelliparking.model.bean;

public class InvoiceOrder {

    private String status;
    private String mOrder;
    private String mMoney;
    private String mTime;
    private String mMonth;

    public String getmOrder() {
        return mOrder;
    }

    public void setmOrder(String mOrder) {
        this.mOrder = mOrder;
    }

    public String getmMoney() {
        return mMoney;
    }

    public void setmMoney(String mMoney) {
        this.mMoney = mMoney;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getmMonth() {
        return mMonth;
    }

    public void setmMonth(String mMonth) {
        this.mMonth = mMonth;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
