/*
 * Holds one invoice's details as a plain bean with a getter and setter for each field except
 * invoiceId, which only has a setter. Its amount is in yuan while InvoiceRecordInfo's amount is in
 * fen, so a 12.5-yuan invoice reads 12.5 here but 1250.0 there.
 */
package com.lannotor.intelliparking.washcar.invoice;

/**
 * The details of one wash invoice (app/viewInvoiceDetails); amount in yuan.
 */
public class InvoiceDetailInfo {
    /**
     * A primitive double, so an amount that was never set reads 0.0, unlike the boxed Double in
     * InvoiceRecordInfo.
     */
    private double amount;
    private String bank;
    /**
     * beginTime, endTime and createdTime are plain strings; no format is checked or parsed here.
     */
    private String beginTime;
    private String code;
    private String contact;
    private String content;
    private String createdTime;
    private String endTime;
    private String invoiceId;
    private String mail;
    private String num;
    /**
     * A primitive int, so it reads 0 when unset, while the string fields read null.
     */
    private int orderNum;
    private String taxNum;
    private String title;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getTaxNum() {
        return taxNum;
    }

    public void setTaxNum(String taxNum) {
        this.taxNum = taxNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
