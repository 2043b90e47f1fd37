/*
 * Holds a wash card offer with every value as a string. Only price and count have setters, which
 * CardTypeItem uses to fit a yuan price and a wash count into this shape, so a 30-yuan card is
 * stored with price "3000".
 */
package com.lannotor.intelliparking.washcar;

/**
 * 可购买的洗车次卡：价格（分）、次数、说明
 */
public class SystemCardItem {
    private String code;
    private String type;
    private String washType;
    private String price;
    private String count;
    private String detail;

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getWashType() {
        return washType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDetail() {
        return detail;
    }
}
