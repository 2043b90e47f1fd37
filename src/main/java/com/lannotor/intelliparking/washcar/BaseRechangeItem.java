package com.lannotor.intelliparking.washcar;

/**
 * The data of an Alipay order reply: the signed order string handed to Alipay, null when the
 * server made no order.
 */
public class BaseRechangeItem {
    private String result;

    public String getResult() {
        return result;
    }
}
