/*
 * Pairs a BluetoothDevice with its raw scan-record bytes. The array reference is stored and
 * returned as given, so holders share one array.
 */
package com.callelia.xia.rpc.entity;

import android.bluetooth.BluetoothDevice;

public class BluetoothLandDevice {

    private byte[] mScanRecord;

    private BluetoothDevice device;

    public BluetoothLandDevice(byte[] mScanRecord, BluetoothDevice device) {
        this.mScanRecord = mScanRecord;
        this.device = device;
    }

    public byte[] getmScanRecord() {
        return mScanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
