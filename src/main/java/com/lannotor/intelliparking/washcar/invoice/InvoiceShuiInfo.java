/*
 * A data holder for two string values, nsrm and nsrsbh, with a getter and setter for each and no
 * other logic.
 */
package com.lannotor.intelliparking.washcar.invoice;

public class InvoiceShuiInfo {
    private String nsrm ,nsrsbh;

    public String getNsrm() {
        return nsrm;
    }

    public void setNsrm(String nsrm) {
        this.nsrm = nsrm;
    }

    public String getNsrsbh() {
        return nsrsbh;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }
}
