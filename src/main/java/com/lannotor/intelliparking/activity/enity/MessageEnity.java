/*
 * Plain holder for one message-centre entry. Its time, title and content are kept as the strings
 * given, with no parsing or checks, and each reads null until its setter is called.
 */
package com.lannotor.intelliparking.activity.enity;

/**
 * One message of the message centre: its time, title and content.
 */
public class MessageEnity {
    private String messsageTime;
    private String messageTitle;
    private String messageContent;

    public String getMesssageTime() {
        return messsageTime;
    }

    public void setMesssageTime(String messsageTime) {
        this.messsageTime = messsageTime;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }
}
