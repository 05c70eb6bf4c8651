package com.callelia.xia.rpc.entity;

/**
 * One structure of a Bluetooth LE advertisement: its length, type and data as "0x.." hex.
 */
public class ADStructure {
    private final int length;
    private final String type;
    private final String data;

    public ADStructure(int length, String type, String data) {
        this.length = length;
        this.type = type;
        this.data = data;
    }

    public int getLength() {
        return length;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
