/*
 * Carries one MAC string, set only through the constructor.
 */
package com.callelia.xia.rpc.entity;

public class BlueMacEvent {

    private String mac;

    public BlueMacEvent(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
