/*
 * Holds one post as a mutable bean that is Serializable, so it can be passed whole between
 * components. WechatWriteActivity fills one locally before upload: talkId stays null until the
 * server returns one, picUrls is null when no photo was picked, and isSupport is set to 2.
 */
package com.lannotor.intelliparking.wechart;

/**
 * 车友圈的一条帖子：发帖人、内容、图片、点赞和回复数
 */
public class WechatImageMessageEnity implements java.io.Serializable {
    /**
     * Null for a local post the server has not confirmed; WechatWriteActivity uses that null to
     * choose between code 4 and code 5.
     */
    private String talkId;
    private String memId;
    private String memName;
    private String heardUrl;
    private String detail;
    private String createdTime;
    /**
     * For a post built in WechatWriteActivity these are the picked content URI strings, and the
     * array is null rather than empty when there are none.
     */
    private String[] picUrls;
    private int isSupport;
    /**
     * replyNum and supportNum are primitive ints, so a new local post starts with 0 for both.
     */
    private int replyNum;
    private int supportNum;

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public String getMemId() {
        return memId;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public String getMemName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public String getHeardUrl() {
        return heardUrl;
    }

    public void setHeardUrl(String heardUrl) {
        this.heardUrl = heardUrl;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String[] getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String[] picUrls) {
        this.picUrls = picUrls;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }
}
