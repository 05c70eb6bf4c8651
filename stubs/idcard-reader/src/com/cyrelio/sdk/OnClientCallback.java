package com.cyrelio.sdk;

/*
 * Stand-in for the Bluetooth ID-card reader SDK, which no registry here serves: only the members
 * the app calls. The card "on the reader" is read from the properties file named by the system
 * property xia.idcard (keys name, idNumber, serial); with none, the reader answers as when no card
 * is placed. See README, "Stand-ins".
 */
public interface OnClientCallback {
    void onConnectChange(int status);

    void updateProgress(int progress);

    void preExcute(long time);
}
