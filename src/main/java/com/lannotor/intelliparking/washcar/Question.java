package com.lannotor.intelliparking.washcar;

/**
 * One feedback a member sent (FeedData's QUESTION list): its id, text and time.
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
