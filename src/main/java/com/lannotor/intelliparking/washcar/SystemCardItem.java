package com.lannotor.intelliparking.washcar;

/**
 * A wash card on sale (embed/mallwash/sysCardInfo): type 1 = times card, 2 = month card; washType
 * 1 = fast wash, 2 = fine wash; price in fen and count of washes, both as numeric strings.
 */
public class SystemCardItem {
    private String code;
    private String count;
    private String detail;
    private String price;
    private String type;
    private String washType;

    public String getCode() {
        return code;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public String getWashType() {
        return washType;
    }
}
