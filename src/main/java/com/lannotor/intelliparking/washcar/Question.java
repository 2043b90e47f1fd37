/*
 * Holds one feedback entry as three read-only strings: its id, its text and its creation time,
 * which is not parsed here.
 */
package com.lannotor.intelliparking.washcar;

/**
 * 用户的反馈
 */
public class Question {
    private String id;
    private String detail;
    private String createdTime;

    public String getId() {
        return id;
    }

    public String getDetail() {
        return detail;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
