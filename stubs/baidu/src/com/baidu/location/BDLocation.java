package com.baidu.location;

/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves: only the members the
 * app calls, as plain Java. See README, "Stand-ins".
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
