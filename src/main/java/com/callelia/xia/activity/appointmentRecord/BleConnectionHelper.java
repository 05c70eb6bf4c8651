/*
 * Manages one BluetoothGatt per helper. connection() opens it, and the callback keeps isConnected
 * in step; a successful connect starts service discovery, whose result replaces mGattServiceList.
 * Every GATT callback arrives off the main thread and is relayed through post to the main looper.
 * The listener therefore only runs there, and a callback is dropped if no listener is set when it
 * runs. Read, write and notification calls do nothing while no gatt is open, and closeConnection
 * is what releases it.
 */
package com.callelia.xia.activity.appointmentRecord;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.callelia.xia.until.BluetoothUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A GATT connection to one device for a BleConnectionListener: connects, discovers the services
 * by itself once connected, writes, reads and enables notifications. Values reach the listener as
 * hex, always on the main thread.
 */
@SuppressLint("MissingPermission")
public class BleConnectionHelper {
    /**
     * The standard Client Characteristic Configuration descriptor; writing to it asks the
     * peripheral to start sending notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothAdapter adapter;
    /**
     * Every listener call is queued on this main-looper handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private BleConnectionListener listener;
    private BluetoothGatt gatt;
    private String macAddress;
    /**
     * True from a successful connect until a failure, a disconnect or closeConnection.
     */
    public boolean isConnected;
    /**
     * Replaced as a whole, never modified in place, on the main thread after each discovery; it
     * stays empty until the first one.
     */
    public List<BluetoothGattService> mGattServiceList = new ArrayList<>();

    public BleConnectionHelper(Context context, BluetoothAdapter adapter) {
        // Keeping the application context stops the helper from holding on to an activity.
        this.context = context.getApplicationContext();
        this.adapter = adapter;
    }

    public void setListener(BleConnectionListener listener) {
        this.listener = listener;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void connection(String mac) {
        // The address is stored even when it is rejected, so getMacAddress returns the last
        // address attempted.
        macAddress = mac;
        // Bad input is reported through onConnectionFail posted to the main thread, the same way
        // real failures arrive. checkBluetoothAddress accepts only upper-case "AA:BB:CC:DD:EE:FF"
        // form.
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            post(l -> l.onConnectionFail());
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // autoConnect is false, so this is a direct attempt, and its outcome comes back in
        // onConnectionStateChange.
        gatt = device.connectGatt(context, false, callback);
    }

    /**
     * Discovery already starts by itself on connect, so this call is only needed to discover
     * again.
     */
    public void discoverServices() {
        if (gatt != null) {
            gatt.discoverServices();
        }
    }

    /**
     * Keeps the gatt object; the STATE_DISCONNECTED callback then reports disConnection, and
     * closeConnection is still needed to release it.
     */
    public void disConnection() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * Clearing gatt makes later reads, writes and notification requests no-ops. isConnected is
     * reset here directly rather than by a callback.
     */
    public void closeConnection() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        isConnected = false;
    }

    /** The names of the properties, joined by ","; for example "READ,WRITE NO RESPONSE,NOTIFY". */
    public String getProperties(int properties) {
        // Flags are named in this fixed order. For example, 0x1A (READ 0x02, WRITE 0x08, NOTIFY
        // 0x10) gives "READ,WRITE,NOTIFY", and 0 gives "".
        List<String> names = new ArrayList<>();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_BROADCAST) != 0) names.add("BROADCAST");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) names.add("READ");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) names.add("WRITE NO RESPONSE");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) names.add("WRITE");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) names.add("NOTIFY");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) names.add("INDICATE");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE) != 0) names.add("SIGNED WRITE");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS) != 0) names.add("EXTENDED PROPS");
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            // A comma goes before every name except the first.
            sb.append(sb.length() == 0 ? "" : ",").append(name);
        }
        return sb.toString();
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic) {
        if (gatt == null) {
            return;
        }
        // Enabling it locally only routes incoming values to onCharacteristicChanged. The
        // descriptor write below is what makes the device send them, and it is skipped when the
        // characteristic has no such descriptor.
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (gatt != null) {
            gatt.readCharacteristic(characteristic);
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (gatt != null) {
            characteristic.setValue(value);
            // Every write here uses the no-response type; onCharacteristicWrite then reports the
            // value that was set.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            gatt.writeCharacteristic(characteristic);
        }
    }

    private interface Call {
        void on(BleConnectionListener listener);
    }

    /**
     * The listener is looked up when the runnable runs, not when it is posted, so a listener
     * cleared in between is skipped.
     */
    private void post(final Call call) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    call.on(listener);
                }
            }
        });
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Any non-success status counts as a failure whatever newState says; the gatt stays
            // open until closeConnection.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                isConnected = false;
                post(l -> l.onConnectionFail());
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                isConnected = true;
                post(l -> l.onConnectionSuccess());
                // The discovery result arrives in onServicesDiscovered.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                isConnected = false;
                post(l -> l.disConnection());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // The list is copied before posting, so the main thread gets its own list. status is
            // not looked at.
            final List<BluetoothGattService> services = new ArrayList<>(g.getServices());
            main.post(new Runnable() {
                @Override
                public void run() {
                    // The list is set before the listener is told, so discoveredServices can
                    // already read it.
                    mGattServiceList = services;
                    if (listener != null) {
                        listener.discoveredServices();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // The value becomes hex before posting; an empty value gives null, so the listener can
            // receive null.
            final String hex = BluetoothUtils.bytesToHexString(c.getValue());
            post(l -> l.readCharacteristic(hex));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            final String hex = BluetoothUtils.bytesToHexString(c.getValue());
            post(l -> l.writeCharacteristic(hex));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            final String hex = BluetoothUtils.bytesToHexString(c.getValue());
            post(l -> l.characteristicChange(hex));
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            final String hex = BluetoothUtils.bytesToHexString(d.getValue());
            post(l -> l.readDescriptor(hex));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            final String hex = BluetoothUtils.bytesToHexString(d.getValue());
            post(l -> l.writeDescriptor(hex));
        }
    };
}
