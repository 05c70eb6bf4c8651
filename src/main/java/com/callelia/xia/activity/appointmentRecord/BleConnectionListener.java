/*
 * Callback contract for a Bluetooth LE connection: success, failure and loss, service discovery,
 * and characteristic or descriptor traffic as strings.
 */
package com.callelia.xia.activity.appointmentRecord;

public interface BleConnectionListener {
    void onConnectionSuccess();

    void onConnectionFail();

    void discoveredServices();

    void readCharacteristic(String dataCode);

    void readDescriptor(String dataCode);

    void writeCharacteristic(String dataCode);

    void writeDescriptor(String dataCode);

    void characteristicChange(String dataCode);

    void disConnection();
}
