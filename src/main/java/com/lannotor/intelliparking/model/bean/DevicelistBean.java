/*
 * Data holder for one charging pile of a site. siteId and online default to 0 and false. status
 * and detailedStatus nest the per-connector StatusBean and DetailedStatusBean and stay null when
 * not given. type is kept as a raw string, so comparisons must match fastCharger or slowCharger
 * exactly.
 */
package com.lannotor.intelliparking.model.bean;

/**
 * 充电站的一台充电桩：类型 fastCharger / slowCharger，是否在线，各枪状态
 */
public class DevicelistBean {

    private String id;
    private long siteId;
    private String title;
    private String type;
    private boolean online;
    private StatusBean status;
    private DetailedStatusBean detailedStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public DetailedStatusBean getDetailedStatus() {
        return detailedStatus;
    }

    public void setDetailedStatus(DetailedStatusBean detailedStatus) {
        this.detailedStatus = detailedStatus;
    }
}
