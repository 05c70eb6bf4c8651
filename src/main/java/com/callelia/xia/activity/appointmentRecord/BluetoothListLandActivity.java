/*
 * Scans for Bluetooth Low Energy devices, lists them, and exchanges data with a chosen device
 * through BleConnectionHelper using keys from the app's HTTP API. afterView switches Bluetooth on
 * if needed and starts a 60-second scan; results are posted to MyHandler, added once per address,
 * and the first one hides the loading dialog. selectByMacList or getOpenPassword stores aesKey and
 * the encrypt password, then connects to the MAC. Once services are discovered, discoveredServices
 * writes the password, or reads a readable characteristic when isWrite is set. Values read or
 * notified go to decode, which for type 2 posts the decoded MAC on the EventBus and closes.
 */
package com.callelia.xia.activity.appointmentRecord;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.ActivityCallback;
import com.callelia.xia.R;
import com.callelia.xia.baseAdapter.BluetoothLandListAdapter;
import com.callelia.xia.dialog.ConfirmSelectionDialog;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.BlueMacEvent;
import com.callelia.xia.rpc.entity.BluetoothLandDevice;
import com.callelia.xia.rpc.entity.DecodeEntity;
import com.callelia.xia.rpc.entity.OpenPasswordEntity;
import com.callelia.xia.rpc.entity.SelectByMacListEntity;
import com.callelia.xia.rpc.params.DecodeParams;
import com.callelia.xia.rpc.params.SelectByMacListParams;
import com.callelia.xia.until.BluetoothUtils;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.ui.view.TopTitleView;
import com.bradeno.utils.ToastShow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

public class BluetoothListLandActivity extends BaseActivity implements TopTitleView.RightTextClickCallBack, BleConnectionListener {
    private Logger mLogger = LoggerFactory.getLogger("BluetoothListLandActivity");
    ListView lvListView;
    TopTitleView ttTopTitleView;

    public BluetoothAdapter mBluetoothAdapter;
    public BleConnectionHelper helper;
    /**
     * Read from the intent with 0 as default; readCharacteristic and characteristicChange decode
     * only for 2, and selectByMacList stores the password and connects only for 2.
     */
    public int type;// 2 解密后返回蓝牙mac 3 开门
    public String roomId;
    /**
     * Chooses the path in discoveredServices: true reads a readable characteristic, false writes
     * encrypt. It starts false; readData sets it to true.
     */
    public boolean isWrite;
    private BluetoothLeScanner mBleScanner;
    //扫描过滤器
    private List<ScanFilter> mScanFilterList;
    private ScanSettings mScanSettings;
    private ScanCallback mScanCallback;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;

    private MyHandler mHandler;
    /**
     * True from startScanBle until stopScanBle; it blocks a second scan and lets stopScanBle
     * return early when nothing runs.
     */
    private boolean mScanning = false;
    /** The pending stop of the running scan; a stopped scan cancels it. */
    private Runnable scanTimeout;
    private List<BluetoothLandDevice> bluetoothDevices = new ArrayList<>();
    private BluetoothLandListAdapter adapter;
    /**
     * Hex string written to the device in discoveredServices; selectByMacList (type 2) and
     * getOpenPassword both set it before they start the connection.
     */
    private String encrypt;//蓝牙密码
    /**
     * Sent with every value passed to decode; stored by the same server answers as encrypt.
     */
    private String aesKey;//aesKey
    /**
     * Ends as the last characteristic discoveredServices looked at, not necessarily the one read
     * or written.
     */
    private BluetoothGattCharacteristic characteristic;//特征

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bluetooth_list);
        lvListView = findViewById(R.id.lvListView);
        ttTopTitleView = findViewById(R.id.ttTopTitleView);
        type = getIntent().getIntExtra("type", 0);
        // Used only by getOpenPassword; null when the caller passed no roomId.
        roomId = getIntent().getStringExtra("roomId");
        afterView();
    }

    void afterView() {
        ttTopTitleView.setOnRightTextClick(this);
        mHandler = new MyHandler(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
            // enable is asynchronous: the scan starts when the adapter reports that it is on.
            registerReceiver(bluetoothOn, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            // Records that bluetoothOn is registered, so onDestroy unregisters it only in that
            // case.
            waitingForBluetooth = true;
        }
        initBluetoothCallBack();
        initmScanSettings();
        initScanFilter();
        adapter = new BluetoothLandListAdapter(this, bluetoothDevices);
        lvListView.setAdapter(adapter);
        helper = new BleConnectionHelper(BluetoothListLandActivity.this, mBluetoothAdapter);
        helper.setListener(BluetoothListLandActivity.this);
        // With Bluetooth still off this call returns at once and starts no timer; bluetoothOn
        // starts the scan later. The loading dialog is shown either way and is hidden by the first
        // result, a scan failure or the timeout.
        startScanBle(60000);
        showLoadDialog("");
    }

    private boolean waitingForBluetooth;

    /** Starts the 60 s scan once Bluetooth, switched on by afterView, is on. */
    private final BroadcastReceiver bluetoothOn = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other states are ignored, and -1 covers a missing extra; unregistering here means a
            // later STATE_ON cannot start another scan.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                unregisterReceiver(this);
                waitingForBluetooth = false;
                startScanBle(60000);
            }
        }
    };

    /**
     * Returns when the adapter is off or a scan runs. The start is posted to MyHandler, and the
     * timeout runnable is kept in scanTimeout so stopScanBle can cancel it; with 60000 the scan
     * stops and the dialog hides 60 s later unless stopped earlier.
     */
    private void startScanBle(final long timeout) {
        if (!mBluetoothAdapter.isEnabled()) {
            return;
        }
        if (mScanning == true) {
            return;
        }
        // API 21 and later use BluetoothLeScanner with mScanCallback, older systems startLeScan
        // with mLeScanCallback; stopScanBle takes the same branch to stop the matching scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScanning = true;
            if (mBleScanner == null) {
                mBleScanner = mBluetoothAdapter.getBluetoothLeScanner();
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // No filters are passed, so every advertiser is reported and only the name
                    // check in mScanCallback narrows the list; mScanSettings was built in
                    // afterView before the first start.
                    mBleScanner.startScan(null, mScanSettings, mScanCallback);
                }
            });
        } else {
            mScanning = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBluetoothAdapter.startLeScan(mLeScanCallback);
                }
            });
        }
        // 一段时间之后停止扫描
        mHandler.postDelayed(scanTimeout = new Runnable() {
            @Override
            public void run() {
                stopScanBle();
                dismiss();
            }
        }, timeout);
    }

    @Override
    public void onBackPressedRight() {
        // Stopping the running scan and its timer lets startScanBle pass its guard, so the list is
        // emptied and a new 60 s scan starts.
        boolean isDiscovering = false;//是否搜索
        if (mBluetoothAdapter.isDiscovering()) {
            // Classic discovery is cancelled too, besides the BLE scan.
            mBluetoothAdapter.cancelDiscovery();
        }
        stopScanBle();
        if (isDiscovering == false) {
            bluetoothDevices.clear();
            adapter.notifyDataSetChanged();
            startScanBle(60000);
        }
    }

    @Override
    public void onConnectionSuccess() {
        ToastShow.show("连接成功");
    }


    @Override
    public void onConnectionFail() {

    }


    @Override
    public void disConnection() {
    }

    /**
     * 调取服务
     */
    @Override
    public void discoveredServices() {
        // Runs after the helper has discovered the connected device's services. The two skipped
        // UUIDs are the standard Generic Attribute (0x1801) and Generic Access (0x1800) services.
        if (helper.mGattServiceList.size() == 0) return;
        for (BluetoothGattService s : helper.mGattServiceList) {
            if (TextUtils.equals(s.getUuid().toString(), "00001801-0000-1000-8000-00805f9b34fb") ||
                    TextUtils.equals(s.getUuid().toString(), "00001800-0000-1000-8000-00805f9b34fb")) {
                //排除以上uuid
                continue;
            }

            List<BluetoothGattCharacteristic> chars = s.getCharacteristics();
            for (int i = 0; i < chars.size(); i++) {
                characteristic = chars.get(i);
                // The property flags come back as one comma-separated string of names, so
                // membership in the split list decides whether this characteristic is used.
                String result = helper.getProperties(characteristic.getProperties());
                List<String> list = Arrays.asList(result.split(","));

                if (isWrite) {
                    if (list.contains("READ")) {
                        helper.setCharacteristicNotification(characteristic);
                        helper.readCharacteristic(characteristic);
                        // The break leaves only this service's loop, so each remaining service can
                        // still get one characteristic read or written.
                        break;
                    }
                } else {
                    if (list.contains("WRITE NO RESPONSE")) {
                        helper.setCharacteristicNotification(characteristic);
                        helper.writeCharacteristic(characteristic, BluetoothUtils.hexStringToBytes(encrypt));
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void readCharacteristic(String uuid) {
        // Empty values are dropped; only type 2 sends the value to the server for decoding, as
        // characteristicChange does.
        if (TextUtils.isEmpty(uuid)) return;
        if (type == 2)
            decode(uuid);//密文读
    }

    @Override
    public void readDescriptor(String desc) {
    }

    @Override
    public void writeCharacteristic(String desc) {
        // Each completed write opens a ConfirmSelectionDialog.
        new ConfirmSelectionDialog(BluetoothListLandActivity.this).show();
    }

    /**
     * Setting isWrite first makes discoveredServices read instead of write. When connected,
     * services are discovered again; otherwise the helper first connects to its stored MAC.
     */
    public void readData() {
        isWrite = true;
        if (helper.isConnected) {
            helper.discoverServices();
        } else {
            helper.connection(helper.getMacAddress());
        }
    }

    @Override
    public void writeDescriptor(String desc) {
    }

    @Override
    public void characteristicChange(String uuid) {
        if (TextUtils.isEmpty(uuid)) return;
        if (type == 2)
            decode(uuid);
    }

    /**
     * 回调监听器
     */
    private void initBluetoothCallBack() {
        // Device scan callback.
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                super.onScanResult(callbackType, result);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result is handled in a runnable posted to MyHandler, so
                        // bluetoothDevices and the list adapter are changed on the main thread.
                        byte[] scanRecord = result.getScanRecord().getBytes();
                        BluetoothDevice device = result.getDevice();
                        if (!TextUtils.isEmpty(device.getName())) {
                            Log.i("sss", "device.getName()=" + device.getName() + "&device.getAddress=" + device.getAddress());
                        }
                        if (!TextUtils.isEmpty(device.getName())) {
                            // Devices are matched by address, so one device reported many times
                            // under CALLBACK_TYPE_ALL_MATCHES is listed once; nameless devices are
                            // skipped.
                            boolean listed = false;//有则true
                            for (BluetoothLandDevice bluetoothLandDevice : bluetoothDevices) {
                                if (TextUtils.equals(device.getAddress(), bluetoothLandDevice.getDevice().getAddress())) {
                                    listed = true;
                                    break;
                                }
                            }
                            if (!listed) {
                                // The first newly listed device hides the loading dialog.
                                dismiss();
                                bluetoothDevices.add(new BluetoothLandDevice(scanRecord, result.getDevice()));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                // Batched results only hide the dialog; they are not added to the list.
                dismiss();
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                dismiss();
            }
        };
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same rules as mScanCallback: named devices only, one entry per address,
                        // and a new entry hides the dialog.
                        if (device != null && scanRecord != null) {
                            if (TextUtils.isEmpty(device.getName())) return;
                            // A device already listed is not added again.
                            for (BluetoothLandDevice listed : bluetoothDevices) {
                                if (TextUtils.equals(device.getAddress(), listed.getDevice().getAddress())) return;
                            }
                            dismiss();
                            bluetoothDevices.add(new BluetoothLandDevice(scanRecord, device));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
    }

    /**
     * 初始化过滤器
     */
    private void initScanFilter() {
        mScanFilterList = new ArrayList<>();
        ScanFilter.Builder builder = new ScanFilter.Builder();
        builder.setDeviceName("BL_Lock");
        mScanFilterList.add(builder.build());
    }

    /**
     * 初始化ScanSettings
     */
    private void initmScanSettings() {
        // Balanced mode. From API 23 every matching advertisement is reported with sticky
        // matching; when batching is supported, a zero report delay keeps results coming one at a
        // time through onScanResult.
        ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
        }
        if (mBluetoothAdapter.isOffloadedScanBatchingSupported()) {
            builder.setReportDelay(0L);
        }

        mScanSettings = builder.build();
    }

    /**
     * The scan, its timer and the lock's connection end with the screen.
     */
    @Override
    protected void onDestroy() {
        // The waiting receiver is unregistered, the scan and its timer are stopped, and every
        // remaining handler post is dropped, so no queued scan start or result runs after the
        // connection is closed.
        super.onDestroy();
        if (waitingForBluetooth) {
            unregisterReceiver(bluetoothOn);
        }
        stopScanBle();
        mHandler.removeCallbacksAndMessages(null);
        helper.closeConnection();
    }


    /**
     * Created on the main thread in afterView; it runs scan starts, the timeout and scan results
     * there.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BluetoothListLandActivity> mActivity;

        public MyHandler(BluetoothListLandActivity activity) {
            mActivity = new WeakReference<BluetoothListLandActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    public void selectByMacList(final String mac, String machine) {
        // Asks the server about the device named by machine, with the cached token. On success
        // aesKey is kept; for type 2 the password is kept too and the connection to mac starts, so
        // discoveredServices has it to write. A failure answer shows its message and hides the
        // dialog.
        RPCApiFactory.create(AppHTTPApi.class).selectByMacList(new SelectByMacListParams(machine), CacheData.getString("token", "")).enqueue(new ActivityCallback<AppApiResponseBase<SelectByMacListEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<SelectByMacListEntity> response) {
                super.onResponse(response);
                if (response.isSuccess() && response.getData() != null) {
                    aesKey = response.getData().getAesKey();
                    if (type == 2) {
                        encrypt = response.getData().getEncrypt();
                        helper.connection(mac);
                    }
                } else {
                    ToastShow.show(response.getMessage());
                    BluetoothListLandActivity.this.dismiss();
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<SelectByMacListEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                // A failed call hides the dialog here; a failure answer hides it in onResponse.
                if (failed) BluetoothListLandActivity.this.dismiss();
            }
        });
    }

    public void decode(String jiami) {
        // Sends aesKey with the value read from the device; aesKey must already be set by
        // selectByMacList or getOpenPassword.
        RPCApiFactory.create(AppHTTPApi.class).decode(new DecodeParams(aesKey, jiami), CacheData.getString("token", "")).enqueue(new ActivityCallback<AppApiResponseBase<DecodeEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<DecodeEntity> response) {
                super.onResponse(response);
                if (response.isSuccess() && response.getData() != null) {
                    if (type == 2)
                        EventBus.getDefault().post(new BlueMacEvent(response.getData().getMac()));
                    else if (type == 3) {
                        //开门
                        ToastShow.show(response.getMessage());
                    }
                    // Any successful answer closes the screen, whatever the type, after the type 2
                    // event or type 3 toast.
                    BluetoothListLandActivity.this.finish();
                } else {
                    ToastShow.show(response.getMessage());
                    BluetoothListLandActivity.this.dismiss();
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<DecodeEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                // Hides the dialog after any outcome, failed call or not.
                BluetoothListLandActivity.this.dismiss();
            }
        });
    }

    void stopScanBle() {
        // Returns early when no scan runs, so onDestroy and onBackPressedRight can call it at any
        // time.
        if (mScanning == false) {
            return;
        }
        // Cancelling the pending timeout keeps an old timer from stopping a scan started later.
        mHandler.removeCallbacks(scanTimeout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScanning = false;
            // mBleScanner is set here because startScanBle set it when this branch's scan started.
            mBleScanner.stopScan(mScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    public void getOpenPassword(final String mac) {
        // Fetches the open password for roomId with a fixed second argument and the cached token.
        // Success stores it as encrypt along with aesKey and connects to mac, so the write path in
        // discoveredServices sends it; unlike selectByMacList this happens for every type.
        RPCApiFactory.create(AppHTTPApi.class).getOpenPassword(roomId, "68", CacheData.getString("token", "")).enqueue(new ActivityCallback<AppApiResponseBase<OpenPasswordEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<OpenPasswordEntity> response) {
                super.onResponse(response);
                if (response.isSuccess() && response.getData() != null) {
                    encrypt = response.getData().getPwd();
                    aesKey = response.getData().getAesKey();
                    helper.connection(mac);
                } else {
                    ToastShow.show(response.getMessage());
                    BluetoothListLandActivity.this.dismiss();
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<OpenPasswordEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                // Hides the dialog after any outcome, so a success hides it while the connection
                // is still being made.
                BluetoothListLandActivity.this.dismiss();
            }
        });
    }
}
