package com.lannotor.intelliparking.washcar;

/**
 * One reply to a feedback (FeedData's ANSWER list); pId is the id of the question it answers.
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
