/*
 * Generic read-only wrapper holding a response's success flag and its data of type T.
 */
package com.lannotor.intelliparking.washcar;

/**
 * 接口返回的外层：success 和 data
 */
public class BaseItem<T> {
    private boolean success;
    private T data;

    public boolean getSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
