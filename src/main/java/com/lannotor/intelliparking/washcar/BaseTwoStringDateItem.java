/*
 * Read by the Changed callback in MyWashCarListActivity, which shows msg and reloads the car list
 * only when flag is 1.
 */
package com.lannotor.intelliparking.washcar;

/**
 * data 的一层：flag（1 成功）和 msg
 */
public class BaseTwoStringDateItem {
    private int flag;
    private String msg;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }
}
