package com.baidu.mapapi;

import android.content.Context;

/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves: only the members the
 * app calls, as plain Java. See README, "Stand-ins".
 */
public class SDKInitializer {
    private static CoordType coordType = CoordType.BD09LL;

    /** Nothing to set up for the stand-in. */
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
