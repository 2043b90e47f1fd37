/*
 * A plain data holder for one order row in the invoicing flow, with getters and setters only.
 * Every order field is a String, so amounts, times and statuses are kept exactly as text and are
 * never parsed here. Its one extra item is a boolean selection flag.
 */
package com.lannotor.intelliparking.washcar.invoice;

public class InvoiceOrderInfo {
    private String address, invoiceAmount, mount;
    private String operTime, orderId, plateNo;
    private String statusPay, statusRun, method;
    /**
     * A selection flag that no other field changes. It starts as false, so every new instance
     * begins unselected until setChose is called.
     */
    private boolean isChose;

    /**
     * The accessor pair isChose/setChose exposes this flag as the bean property "chose".
     */
    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getStatusRun() {
        return statusRun;
    }

    public void setStatusRun(String statusRun) {
        this.statusRun = statusRun;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMount() {
        return mount;
    }

    public void setMount(String mount) {
        this.mount = mount;
    }

    public String getStatusPay() {
        return statusPay;
    }

    public void setStatusPay(String statusPay) {
        this.statusPay = statusPay;
    }

    public String getOperTime() {
        return operTime;
    }

    public void setOperTime(String operTime) {
        this.operTime = operTime;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
