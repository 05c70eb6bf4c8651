package com.cyrelio.sdk.utils;

/*
 * Stand-in for the Bluetooth ID-card reader SDK, which no registry here serves: only the members
 * the app calls. The card "on the reader" is read from the properties file named by the system
 * property xia.idcard (keys name, idNumber, serial); with none, the reader answers as when no card
 * is placed. See README, "Stand-ins".
 */
public class ByteUtils {
    public static String byteToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
