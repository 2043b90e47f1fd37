package com.lannotor.intelliparking.stopinvoice;

import java.io.Serializable;

/**
 * An order as it is summed up for an electronic invoice: its id, park, end time, way of payment
 * and amount.
 */
public class SentStopInvoiceInfo implements Serializable {
    private String orderId;
    private String parkId;
    private String timeEnd;
    private String consumeMethod;
    private Double money;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setConsumeMethod(String consumeMethod) {
        this.consumeMethod = consumeMethod;
    }

    public void setMoney(Double money) {
        this.money = money;
    }
}
