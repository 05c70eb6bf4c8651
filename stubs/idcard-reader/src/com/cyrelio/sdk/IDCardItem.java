package com.cyrelio.sdk;

/*
 * Stand-in for the Bluetooth ID-card reader SDK, which no registry here serves: only the members
 * the app calls. The card "on the reader" is read from the properties file named by the system
 * property xia.idcard (keys name, idNumber, serial); with none, the reader answers as when no card
 * is placed. See README, "Stand-ins".
 */
public class IDCardItem {
    /** 0 when the card was read, else an error code (see CardCode). */
    public int retCode;
    public String partyName;
    public String certNumber;

    public IDCardItem(int errorCode) {
        retCode = errorCode;
    }

}
