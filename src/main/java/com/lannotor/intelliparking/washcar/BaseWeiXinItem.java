/*
 * Same shape as BaseTwoWXItem, but its result field is declared as a WeiXinItem.
 */
package com.lannotor.intelliparking.washcar;

/**
 * 微信支付：result 是调起微信支付的参数
 */
public class BaseWeiXinItem {
    private WeiXinItem result;

    public WeiXinItem getResult() {
        return result;
    }
}
