/*
 * Read-only holder of the single result string from a payment response.
 */
package com.lannotor.intelliparking.washcar;

/**
 * 支付宝支付：result 是交给支付宝的订单串
 */
public class BaseRechangeItem {
    private String result;

    public String getResult() {
        return result;
    }
}
