/*
 * Read-only holder of one reply: the feedback's id and the reply text.
 */
package com.lannotor.intelliparking.washcar;

/**
 * 对反馈的回复，pId 是反馈的 id
 */
public class Answer {
    private String pId;
    private String detail;

    public String getpId() {
        return pId;
    }

    public String getDetail() {
        return detail;
    }
}
