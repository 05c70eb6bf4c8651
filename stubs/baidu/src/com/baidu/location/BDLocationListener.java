package com.baidu.location;

/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves: only the members the
 * app calls, as plain Java. See README, "Stand-ins".
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
