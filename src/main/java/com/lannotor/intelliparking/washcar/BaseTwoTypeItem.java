/*
 * Carries the same flag and message as BaseTwoStringDateItem, plus a payload whose type the caller
 * chooses and reads through getData.
 */
package com.lannotor.intelliparking.washcar;

/**
 * data 的一层：flag（1 成功）、msg 和一个对象
 */
public class BaseTwoTypeItem<T> {
    private int flag;
    private String msg;
    private T data;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
