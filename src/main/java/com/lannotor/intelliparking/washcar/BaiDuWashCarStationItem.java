package com.lannotor.intelliparking.washcar;

/**
 * 洗车站点，缓存后按 BaiDuDataInfao 的字段读出
 */
public class BaiDuWashCarStationItem {
    private long id;
    private String parkname;
    private String address;
    private String city;
    private Double lng;
    private Double lat;

    public long getId() {
        return id;
    }

    public String getParkname() {
        return parkname;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public Double getLng() {
        return lng;
    }

    public Double getLat() {
        return lat;
    }
}
