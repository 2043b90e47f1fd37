package com.lannotor.intelliparking.washcar;

/**
 * The data of a WeChat order reply: the prepared pay request, null when the server made no order.
 */
public class BaseTwoWXItem<T> {
    private T result;

    public T getResult() {
        return result;
    }
}
