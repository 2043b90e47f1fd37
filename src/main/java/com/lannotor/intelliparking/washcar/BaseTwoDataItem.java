/*
 * Read-only inner response layer holding a status flag, a message and a list of T items.
 */
package com.lannotor.intelliparking.washcar;

import java.util.ArrayList;

/**
 * data 的一层：flag（1 成功）、msg 和一个列表
 */
public class BaseTwoDataItem<T> {
    private int flag;
    private String msg;
    private ArrayList<T> data;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<T> getData() {
        return data;
    }
}
