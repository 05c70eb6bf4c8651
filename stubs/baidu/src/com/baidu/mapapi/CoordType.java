package com.baidu.mapapi;

/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves: only the members the
 * app calls, as plain Java. See README, "Stand-ins".
 */
public enum CoordType {
    BD09LL, GCJ02
}
