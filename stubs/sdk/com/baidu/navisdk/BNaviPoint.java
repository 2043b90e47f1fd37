package com.baidu.navisdk;

/** Stand-in for the Baidu navigation SDK's route end: a longitude, a latitude and a name. */
public class BNaviPoint {
    public static final int CoordinateType_BD09_MC = 1;
    public static final int CoordinateType_BD09LL = 2;

    private final double longitude;
    private final double latitude;
    private final String name;

    public BNaviPoint(double longitude, double latitude, String name, int coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getName() {
        return name;
    }
}
