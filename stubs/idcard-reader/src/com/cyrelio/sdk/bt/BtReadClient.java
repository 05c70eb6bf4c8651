package com.cyrelio.sdk.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.cyrelio.sdk.IDCardItem;
import com.cyrelio.sdk.OnClientCallback;
import com.cyrelio.sdk.utils.CardCode;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/*
 * Stand-in for the Bluetooth ID-card reader SDK, which no registry here serves: only the members
 * the app calls. The card "on the reader" is read from the properties file named by the system
 * property xia.idcard (keys name, idNumber, serial); with none, the reader answers as when no card
 * is placed. See README, "Stand-ins".
 */
public class BtReadClient {
    public static final String CARD_PROPERTY = "xia.idcard";
    private static final BtReadClient INSTANCE = new BtReadClient();

    private OnClientCallback clientCallback;
    private OnBluetoothListener bluetoothListener;
    private volatile int btState;

    public static BtReadClient getInstance() {
        return INSTANCE;
    }

    public void setClientCallback(OnClientCallback callback) {
        clientCallback = callback;
    }

    public void setBluetoothListener(OnBluetoothListener listener) {
        bluetoothListener = listener;
    }

    public void enableLog(boolean enable) {
    }

    /** 0 disconnected, 2 connected. */
    public int getBtState() {
        return btState;
    }

    /** Connects to a paired reader and waits for the result. */
    public boolean connectBt(BluetoothDevice device) {
        btState = device != null && device.getBondState() == BluetoothDevice.BOND_BONDED ? 2 : 0;
        if (clientCallback != null) {
            clientCallback.onConnectChange(btState);
        }
        return btState == 2;
    }

    /** Connects to the paired reader with that address; the result goes to the OnBluetoothListener. */
    public boolean connectBt(final String mac) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                boolean ok = adapter != null && BluetoothAdapter.checkBluetoothAddress(mac)
                        && connectBt(adapter.getRemoteDevice(mac));
                if (bluetoothListener != null) {
                    bluetoothListener.connectResult(ok);
                }
            }
        }).start();
        return true;
    }

    public void disconnectBt() {
        btState = 0;
        if (clientCallback != null) {
            clientCallback.onConnectChange(btState);
        }
    }

    /** The stand-in decodes cards itself, so the cloud login always succeeds without a network. */
    public int connectServer(Context context, String url, String account, String password) {
        return btState == 2 ? CardCode.OK : CardCode.BT_CONNECT_FAILED;
    }

    public void disconnectServer() {
    }

    /** Byte 0 is the status, the rest the reader's device code; one byte alone is an error code. */
    public byte[] getDnCode() {
        Properties card = card();
        if (btState != 2) {
            return new byte[]{(byte) CardCode.BT_CONNECT_FAILED};
        }
        String serial = card == null ? null : card.getProperty("serial");
        if (serial == null || serial.isEmpty()) {
            return new byte[]{(byte) CardCode.NO_CARD};
        }
        byte[] out = new byte[serial.length() / 2 + 1];
        for (int i = 1; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(serial.substring(i * 2 - 2, i * 2), 16);
        }
        return out;
    }

    public IDCardItem readCert() {
        if (btState != 2) {
            return new IDCardItem(CardCode.BT_CONNECT_FAILED);
        }
        Properties card = card();
        if (card == null || card.getProperty("idNumber") == null) {
            return new IDCardItem(CardCode.NO_CARD);
        }
        if (clientCallback != null) {
            clientCallback.updateProgress(100);
        }
        IDCardItem item = new IDCardItem(CardCode.OK);
        item.partyName = card.getProperty("name");
        item.certNumber = card.getProperty("idNumber");
        return item;
    }

    private static Properties card() {
        String file = System.getProperty(CARD_PROPERTY);
        if (file == null || file.isEmpty()) {
            return null;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(new java.io.InputStreamReader(in, "UTF-8"));
            return p;
        } catch (IOException e) {
            return null;
        }
    }
}
