package com.lannotor.intelliparking.stopinvoice;

/**
 * One paper invoice request in the invoice list: its orders, amount, times and state.
 */
public class PagerInvoiceInfo {
    public String orderId;
    public String money;
    public String dateTime;
    public String billTime;
    public String billstates;

    public String getOrderId() {
        return orderId;
    }

    public String getMoney() {
        return money;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getBillstates() {
        return billstates;
    }
}
