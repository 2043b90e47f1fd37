/*
 * Holds one invoice row in public fields with no setters; six of the eight fields also have
 * getters, while orderId and pdfUrl are read only as fields.
 */
package com.lannotor.intelliparking.stopinvoice;

/**
 * One issued electronic invoice in the invoice list; billingtime is in epoch milliseconds.
 */
public class ElectronicInvoiceInfo {
    public String id;
    public String orderId;
    public String parkName;
    public String content;
    public String money;
    /**
     * This is a long that stays 0 if never set, which is the epoch itself.
     */
    public long billingtime;
    public String type;
    public String pdfUrl;

    public String getId() {
        return id;
    }

    public String getParkName() {
        return parkName;
    }

    public String getContent() {
        return content;
    }

    public String getMoney() {
        return money;
    }

    public long getBillingtime() {
        return billingtime;
    }

    public String getType() {
        return type;
    }
}
