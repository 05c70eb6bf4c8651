package com.cyrelio.sdk.utils;

/*
 * Stand-in for the Bluetooth ID-card reader SDK, which no registry here serves: only the members
 * the app calls. The card "on the reader" is read from the properties file named by the system
 * property xia.idcard (keys name, idNumber, serial); with none, the reader answers as when no card
 * is placed. See README, "Stand-ins".
 */
public class CardCode {
    public static final int OK = 0;
    public static final int NO_CARD = 0x80;
    public static final int BT_CONNECT_FAILED = 186;

    public static String errorCodeDescription(int code) {
        switch (code & 0xFF) {
            case OK:
                return "成功";
            case NO_CARD:
                return "未放卡";
            case BT_CONNECT_FAILED:
                return "蓝牙连接失败";
            default:
                return "读卡错误(" + (code & 0xFF) + ")";
        }
    }
}
