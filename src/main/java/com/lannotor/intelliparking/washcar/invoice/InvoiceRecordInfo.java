/*
 * Holds one invoice row as a plain bean. amount is a boxed Double that reads null until set, and
 * setAmount takes a primitive double, so the setter can never store null. An amount of 1250 fen
 * here is 12.5 yuan in InvoiceDetailInfo.
 */
package com.lannotor.intelliparking.washcar.invoice;

/**
 * One issued wash invoice in the record list (app/queryInvoice); amount in fen.
 */
public class InvoiceRecordInfo {
    private Double amount;
    private String content;
    private String createdTime;
    private String id;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
