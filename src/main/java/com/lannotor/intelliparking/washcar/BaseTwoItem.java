package com.lannotor.intelliparking.washcar;

/**
 * The data of a reply that carries only a flag (1 = done) and a message.
 */
public class BaseTwoItem {
    private int flag;
    private String msg;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }
}
