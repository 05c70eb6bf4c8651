package com.callelia.xia.until;

import android.bluetooth.BluetoothDevice;

public class ClsUtils {

    /**
     * Sets the PIN that answers the device's legacy pairing request.
     */
    public static boolean setPin(Class<?> btClass, BluetoothDevice device, String pin) throws Exception {
        return device.setPin(pin.getBytes("UTF-8"));
    }
}
