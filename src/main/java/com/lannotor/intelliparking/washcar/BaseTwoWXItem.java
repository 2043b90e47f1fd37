/*
 * Wraps one result whose type the caller chooses; BaseWeiXinItem is the same shape with the type
 * fixed.
 */
package com.lannotor.intelliparking.washcar;

/**
 * 微信支付：result 是调起微信支付的参数
 */
public class BaseTwoWXItem<T> {
    private T result;

    public T getResult() {
        return result;
    }
}
