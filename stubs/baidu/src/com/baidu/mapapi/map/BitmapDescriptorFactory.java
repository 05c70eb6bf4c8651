package com.baidu.mapapi.map;

/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves: only the members the
 * app calls, as plain Java. See README, "Stand-ins".
 */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
