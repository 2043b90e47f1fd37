/*
 * Read-only station record that Utils.getBaiduWashInfoString copies field by field into
 * BaiDuDataInfao before filtering by distance.
 */
package com.lannotor.intelliparking.washcar;

/**
 * 洗车站点，缓存后按 BaiDuDataInfao 的字段读出（站名 parkname、地址 mapAddress、每次价格 price）
 */
public class BaiDuWashCarStationItem {
    private long id;
    private String parkname;
    private String mapAddress;
    private String price;
    private String city;
    /**
     * Boxed so that missing coordinates stay null; getBaiduWashInfoString skips such stations.
     */
    private Double lng;
    private Double lat;

    public long getId() {
        return id;
    }

    public String getParkname() {
        return parkname;
    }

    public String getMapAddress() {
        return mapAddress;
    }

    public String getPrice() {
        return price;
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
