/*
 * Shows the signed-in user's device list in a pull-to-refresh list and runs a Bluetooth LE unlock
 * for a chosen row. getMyDeviceList fills the entities list, which EquipmentAdapter also holds. An
 * unlock starts at getPermission(position). A row with a cached device and password connects at
 * once. Otherwise a scan runs until an advertisement's manufacturer data equals btMac, and then
 * getOpenPassword(String) fetches the password and key and connects through BleConnectionHelper.
 * The helper's listener callbacks then write the password, read the lock's reply and hand it to
 * decode. The fields position, encrypt, aesKey and isWrite carry state between these steps, and
 * afterViews must run before any of them.
 */
package com.callelia.xia.activity.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.FragmentCallback;
import com.callelia.xia.R;
import com.callelia.xia.activity.appointmentRecord.BleConnectionHelper;
import com.callelia.xia.activity.appointmentRecord.BleConnectionListener;
import com.callelia.xia.baseAdapter.EquipmentAdapter;
import com.callelia.xia.dialog.NotLoginDialog;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.ADStructure;
import com.callelia.xia.rpc.entity.DecodeEntity;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.rpc.entity.MyDeviceListEntity;
import com.callelia.xia.rpc.entity.OpenPasswordEntity;
import com.callelia.xia.rpc.params.DecodeParams;
import com.callelia.xia.until.BluetoothUtils;
import com.callelia.xia.until.VerticalSwipeRefreshLayout;
import com.bradeno.cacheData.CacheData;
import com.bradeno.checkPermission.PermissionReq;
import com.bradeno.checkPermission.PermissionResult;
import com.bradeno.checkPermission.Permissions;
import com.bradeno.ui.base.BaseFragment;
import com.bradeno.utils.ToastShow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class EquipmentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BleConnectionListener {
    VerticalSwipeRefreshLayout sfLayout;
    public ListView lvListView;
    FrameLayout flNoData;
    /**
     * Set by getMyDeviceList and cleared in its onFinish, so a pull-to-refresh that fires while a
     * load is running does nothing.
     */
    public boolean loading;
    private EquipmentAdapter equipmentAdapter;
    /**
     * A plain handler used only for the 500 ms refresh delay; the Bluetooth steps post to mHandler
     * instead.
     */
    private Handler handler = new Handler();
    /**
     * The same list instance is handed to EquipmentAdapter, so every clear or addAll here must be
     * followed by notifyDataSetChanged for the rows to match.
     */
    private List<MyDeviceListEntity> entities = new ArrayList<>();

    public static EquipmentFragment newInstance() {
        EquipmentFragment fragment = new EquipmentFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        sfLayout = view.findViewById(R.id.sfLayout);
        lvListView = view.findViewById(R.id.lvListView);
        flNoData = view.findViewById(R.id.flNoData);
    }

    public BluetoothAdapter mBluetoothAdapter;
    private MyHandler mHandler;
    private ScanCallback mScanCallback;
    private BluetoothLeScanner mBleScanner;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private ScanSettings mScanSettings;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterViews();
    }

    void afterViews() {
        // mHandler must exist before the scan callbacks below, since every scan start and scan
        // result is posted through it.
        mHandler = new MyHandler(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // This request has no result handler; getPermission asks again with one before each
        // unlock.
        PermissionReq.with(this)
                .permissions(Permissions.BLUETOOTH)
                .request();
        // enable() only asks the adapter to turn on, so the adapter is not yet on when this
        // returns.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        sfLayout.setOnRefreshListener(this);
        equipmentAdapter = new EquipmentAdapter(this, entities);
        lvListView.setAdapter(equipmentAdapter);
        // An empty stored token means the user is not signed in: the list is not loaded, and the
        // login dialog is shown instead.
        if (!TextUtils.isEmpty(CacheData.getString("token", ""))) {
            onRefresh();
        } else {
            new NotLoginDialog(getActivity()).show();
        }
        // The helper reports connection, discovery, write and read events back to this fragment
        // through the listener methods below.
        helper = new BleConnectionHelper(getActivity(), mBluetoothAdapter);
        helper.setListener(this);
        initBluetoothCallBack();
        initmScanSettings();
    }

    @Override
    public void updateData() {
        super.updateData();
        // The lvListView check keeps the dialog from showing before onCreateView has found the
        // views.
        if (TextUtils.isEmpty(CacheData.getString("token", "")) && lvListView != null) {
            new NotLoginDialog(getActivity()).show();
        }
    }

    @Override
    public void onRefresh() {
        // After 500 ms the list is emptied on screen and reloaded. If a load is still running, the
        // refresh is dropped and the spinner stays until that load's onFinish.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!loading) {
                    entities.clear();
                    equipmentAdapter.notifyDataSetChanged();
                    getMyDeviceList();
                }
            }
        }, 500);
    }

    public void getMyDeviceList() {
        loading = true;
        AppHTTPApi userApi = RPCApiFactory.create(AppHTTPApi.class);
        // The reply replaces the whole list.
        userApi.getMyDeviceList(CacheData.getString("token", "")).enqueue(new FragmentCallback<AppApiResponseBase<List<MyDeviceListEntity>>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<List<MyDeviceListEntity>> base) {
                super.onResponse(base);
                if (base.isSuccess()) {
                    // A successful reply with null data leaves the list as it was, which after
                    // onRefresh is already empty.
                    if (base.getData() != null) {
                        entities.clear();
                        List<MyDeviceListEntity> info = base.getData();
                        // Example: an empty list shows the no-data layout and returns early; a
                        // list of three devices hides that layout and fills three rows.
                        if (info == null || info.size() == 0) {
                            flNoData.setVisibility(View.VISIBLE);
                            equipmentAdapter.notifyDataSetChanged();
                            return;
                        } else {
                            flNoData.setVisibility(View.GONE);
                        }
                        if (info != null) {
                            entities.addAll(info);
                        }
                        equipmentAdapter.notifyDataSetChanged();
                    }

                } else {
                    ToastShow.show(base.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<List<MyDeviceListEntity>>> call, boolean failed) {
                super.onFinish(call, failed);
                // Runs on success and failure alike, so loading is always cleared and the refresh
                // spinner always stops.
                loading = false;
                dismiss();
                sfLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends the room and the token. On success it reloads the whole list, and on a server error it
     * shows the message.
     */
    public void nextMonthNoRent(String roomNo) {
        AppHTTPApi userApi = RPCApiFactory.create(AppHTTPApi.class);
        userApi.nextMonthNoRent(roomNo, CacheData.getString("token", "")).enqueue(new FragmentCallback<AppApiResponseBase<EmptyEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> base) {
                super.onResponse(base);
                if (base.isSuccess()) {
                    // On success the progress stays open, and the list reload's onFinish closes
                    // it.
                    getMyDeviceList();
                } else {
                    ToastShow.show(base.getMessage());
                    dismiss();
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                // Only a failed call closes the progress here; the response paths above handle the
                // other cases.
                if (failed) {
                    dismiss();
                }
            }
        });
    }

    public String btMac;

    /**
     * Calls the same password endpoint as the unlock but with a different second argument, and
     * puts the result on the row instead of using it for Bluetooth.
     */
    public void getOpenPassword(String roomNo, final int position) {
        // The row is taken now, so a refresh before the reply cannot move it.
        final MyDeviceListEntity entity = entities.get(position);
        AppHTTPApi userApi = RPCApiFactory.create(AppHTTPApi.class);
        userApi.getOpenPassword(roomNo, "34", CacheData.getString("token", "")).enqueue(new FragmentCallback<AppApiResponseBase<OpenPasswordEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<OpenPasswordEntity> base) {
                super.onResponse(base);
                if (base.isSuccess() && base.getData() != null) {
                    // The row shows its passwordCode, so the adapter is told to redraw.
                    entity.setPasswordCode(base.getData().getPwd());
                    equipmentAdapter.notifyDataSetChanged();
                } else {
                    ToastShow.show(base.getMessage());
                    dismiss();
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<OpenPasswordEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                dismiss();
            }
        });
    }

    /**
     * Used here only to post runnables for the scan steps; messages get the default handling.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<EquipmentFragment> mActivity;

        public MyHandler(EquipmentFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


    private void initBluetoothCallBack() {
        // Used on Lollipop and later. The scan runs with no filters, so every advertisement
        // arrives here and is matched by its manufacturer data.
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                super.onScanResult(callbackType, result);
                // The work moves to mHandler's thread, which is also where the shared parse list
                // and entities are used.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final byte[] scanRecord = result.getScanRecord().getBytes();
                        final BluetoothDevice device = result.getDevice();
                        // Devices that advertise no name are skipped before any parsing.
                        if (!TextUtils.isEmpty(device.getName())) {
                            String code = parseBleADData(scanRecord);
                            // The match is exact, so btMac must equal the upper-case hex that
                            // parseBleADData returns. A null btMac never matches, because the
                            // parser never returns null.
                            if (TextUtils.equals(btMac, code)) {
                                // The scan stops first, so later advertisements from the same lock
                                // cannot start a second password request. The device is kept on
                                // the row that getPermission stored in position.
                                stopScanBle();
                                entities.get(position).setCurrentDevice(device);
                                getOpenPassword(device.getAddress());
                            }
                        }
                    }
                });

            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                // Batched results are not parsed; they only close the progress.
                dismiss();
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                dismiss();
            }
        };
        // Used below Lollipop, with the same matching as mScanCallback.
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (device != null && scanRecord != null && !TextUtils.isEmpty(device.getName())) {
                            // Unlike the newer callback, this closes the progress as soon as any
                            // named device is seen, before it is matched.
                            dismiss();
                            if (!TextUtils.isEmpty(device.getName())) {
                                String code = parseBleADData(scanRecord);
                                if (TextUtils.equals(btMac, code)) {
                                    stopScanBle();
                                    entities.get(position).setCurrentDevice(device);
                                    getOpenPassword(device.getAddress());
                                }
                            }
                        }
                    }
                });

            }
        };

    }

    public void initmScanSettings(){
        // Balanced mode; on Marshmallow and later every match is reported, with sticky matching.
        ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
        }
        // A zero report delay makes each result arrive on its own through onScanResult, not in
        // batches.
        if (mBluetoothAdapter.isOffloadedScanBatchingSupported()) {
            builder.setReportDelay(0L);
        }
        mScanSettings = builder.build();
    }
    /**
     * True from the moment a start is posted until stopScanBle runs, so a second startScanBle
     * while a scan runs is ignored.
     */
    private boolean mScanning = false;
    /** The pending stop of the running scan; a stopped scan cancels it. */
    private Runnable scanTimeout;

    public void startScanBle(final long timeout) {
        // With the adapter off, no scan starts and no timeout is set.
        if (!mBluetoothAdapter.isEnabled()) {
            return;
        }
        if (!mScanning) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mScanning = true;
                // The scanner is fetched once and reused for stopScan, which needs the same
                // callback instance.
                if (mBleScanner == null) {
                    mBleScanner = mBluetoothAdapter.getBluetoothLeScanner();
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        mBleScanner.startScan(null, mScanSettings, mScanCallback);
                    }
                });
            } else {
                mScanning = true;
                mHandler.post(new Runnable() {
                    public void run() {
                        mBluetoothAdapter.startLeScan(mLeScanCallback);
                    }
                });
            }
            // Example: getPermission passes 60 * 1000, so a scan that finds no matching lock stops
            // and closes the progress after 60000 ms. A match cancels this through stopScanBle.
            mHandler.postDelayed(scanTimeout = new Runnable() {
                public void run() {
                    stopScanBle();
                    dismiss();
                }
            }, timeout);
        }
    }

    /**
     * Row index of the unlock in progress. getPermission sets it, and the scan callbacks and
     * getOpenPassword(String) read it later.
     */
    private int position;

    public void getPermission(final int position) {
        // Stored before the permission prompt because the matching scan result arrives later, in
        // other callbacks.
        this.position = position;
        PermissionReq.with(this)
                .permissions(Permissions.BLUETOOTH)
                .result(new PermissionResult() {
                    @Override
                    public void onGranted() {
                        if (mBluetoothAdapter != null) {
                            // If the adapter was off, it is only asked to turn on and this attempt
                            // ends, so the user has to tap again.
                            if (!mBluetoothAdapter.isEnabled()) {
                                mBluetoothAdapter.enable();
                                dismiss();
                            } else {
                                BluetoothDevice device = entities.get(position).getCurrentDevice();
                                encrypt = entities.get(position).getEncrypt();
                                aesKey = entities.get(position).getAesKey();
                                // A device, password and key cached from an earlier scan skip both
                                // the scan and the password request. The old connection is closed
                                // before the new one opens.
                                if (device != null && encrypt != null) {
                                    helper.closeConnection();
                                    helper.connection(device.getAddress());
                                } else {
                                    startScanBle(60 * 1000);
                                }
                            }
                        } else {
                            dismiss();
                        }


                    }

                    @Override
                    public void onDenied() {
                        ToastShow.show("请您打开相应的权限，否则无法使用蓝牙设备");
                        dismiss();
                    }
                })
                .request();
    }

    /**
     * Does nothing unless a scan is running, so both the timeout and a match can call it.
     */
    void stopScanBle() {
        if (mScanning) {
            // The pending timeout is removed so it cannot stop a later scan early.
            mHandler.removeCallbacks(scanTimeout);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mScanning = false;
                mBleScanner.stopScan(mScanCallback);
            } else {
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    /**
     * Reused by every parse and cleared at its start, so it only describes the last scan record.
     */
    private List<ADStructure> mADStructureArray = new ArrayList<>();

    /**
     * Splits a raw advertisement into length, type and data structures and returns the
     * manufacturer-specific data (type 0xFF) without its first two bytes, in upper case, or an
     * empty string if there is none. Example: the bytes 02 01 06 05 FF 4C 00 AB CD 00 cut 020106
     * as type 0x01, then 05FF4C00ABCD as type 0xFF with data 0x4C00ABCD. The 00 length ends the
     * loop, and dropping 0x and four hex digits returns ABCD.
     */
    private String parseBleADData(byte[] scanRecord) {
        String rest = BluetoothUtils.bytesToHexString(scanRecord);
        mADStructureArray.clear();
        String parsed = "";
        while (true) {
            String lengthHex = (rest != null && rest.length() >= 2) ? rest.substring(0, 2) : "00";//每段数据长度用数据byte数表示，  rest.substring(截取开始位置, 截取结束位置)  substring()两个参数表示起始索引（包括）和结束索引（不包括）。
            // The loop ends at a zero length, at the end of the data, or when a length claims more
            // bytes than remain; a trailing partial structure is never kept.
            if (lengthHex.equals("00") || (Integer.parseInt(lengthHex, 16) + 1) * 2 > rest.length()) {
                String tempStr = "";
                for (int i = 0; i < mADStructureArray.size(); i++) {
                    ADStructure structure = mADStructureArray.get(i);
                    // Only the first 0xFF structure is used; any later ones are ignored.
                    if (TextUtils.equals(structure.getType(), "0xFF")) {
                        String data = structure.getData().subSequence(2, structure.getData().length()).toString();
                        // Manufacturer data of two bytes or fewer gives an empty string.
                        tempStr = data.length() >= 4 ? data.substring(4, data.length()) : "";
                        break;
                    }
                }
                return tempStr;
            }
            int first = Integer.parseInt(lengthHex, 16);//Integer.parseInt(字符串, 转换成的进制)
            String sub = rest.substring(0, (first + 1) * 2);//指的是本段扫描数据长度包括 0xAA 和 Data部分
            parsed += sub;
            // rest moves past the (first + 1) bytes just used, the length byte included.
            rest = rest.substring((first + 1) * 2, rest.length());
            ADStructure structure = new ADStructure(first, "0x" + sub.substring(2, 4).toUpperCase(), "0x" + sub.substring(4, sub.length()).toUpperCase());
            mADStructureArray.add(structure);
        }
    }

    /**
     * Read by getOpenPassword(String) for its request; nothing in this class assigns it.
     */
    public String roomId;
    public BleConnectionHelper helper;

    /**
     * Uses the roomId field and the entry at position, not parameters. The pwd is kept as encrypt
     * and aesKey for decode, both also stored on the entry so a later tap can reuse them. Only
     * after both are set does it connect to the scanned address.
     */
    public void getOpenPassword(String GPSId) {
        // The row is taken now, so a refresh before the reply cannot move it.
        final MyDeviceListEntity entity = entities.get(position);
        AppHTTPApi userApi = RPCApiFactory.create(AppHTTPApi.class);
        userApi.getOpenPassword(roomId, "68", CacheData.getString("token", "")).enqueue(new FragmentCallback<AppApiResponseBase<OpenPasswordEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<OpenPasswordEntity> base) {
                super.onResponse(base);
                if (base.isSuccess() && base.getData() != null) {
                    // encrypt is later written to the lock as hex bytes, and aesKey goes with the
                    // lock's reply to decode.
                    encrypt = base.getData().getPwd();
                    aesKey = base.getData().getAesKey();
                    entity.setEncrypt(encrypt);
                    entity.setAesKey(aesKey);
                    helper.connection(GPSId);
                } else {
                    ToastShow.show(base.getMessage());
                    dismiss();
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<OpenPasswordEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                // Server errors are already closed in onResponse, so only failed calls close the
                // progress here.
                if (failed) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Hold the password and key of the current unlock; getPermission refills them from a row's
     * cache before it reconnects.
     */
    private String aesKey, encrypt;

    @Override
    public void writeDescriptor(String value) {

    }

    @Override
    public void readDescriptor(String value) {

    }

    @Override
    public void characteristicChange(String value) {

    }

    /**
     * This is the last step of an unlock. The progress is closed first, and an empty reply ends
     * the attempt without a decode request, closing the link.
     */
    @Override
    public void readCharacteristic(String value) {
        dismiss();
        if (TextUtils.isEmpty(value)) {
            helper.closeConnection();
            return;
        }
        decode(value);
    }

    @Override
    public void writeCharacteristic(String value) {
        // Marks the write as done, so the next discoveredServices takes the read branch.
        this.isWrite = true;
        // If the link is still up, the services are discovered again; otherwise the helper
        // reconnects to its stored address.
        if (helper.isConnected) {
            helper.discoverServices();
        } else {
            helper.connection(helper.getMacAddress());
        }
    }

    /**
     * False until the password write is reported; it decides which branch discoveredServices
     * takes.
     */
    public boolean isWrite;
    private BluetoothGattCharacteristic characteristic;

    /**
     * This runs twice per unlock. While isWrite is false, encrypt is written as bytes to the first
     * characteristic advertising WRITE NO RESPONSE. Once writeCharacteristic has set isWrite, the
     * next discovery enables notification on the first readable characteristic and reads it. Only
     * the first matching characteristic of all services is used.
     */
    @Override
    public void discoveredServices() {
        // With no services found, nothing is written or read.
        if (helper.mGattServiceList.size() == 0)
            return;
        for (BluetoothGattService gattService : helper.mGattServiceList) {
            // The standard Generic Access and Generic Attribute services are skipped, so only the
            // lock's own services are searched.
            if (TextUtils.equals(gattService.getUuid().toString(), "00001801-0000-1000-8000-00805f9b34fb") || TextUtils.equals(gattService.getUuid().toString(), "00001800-0000-1000-8000-00805f9b34fb"))
                continue;
            List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
            for (int i = 0; i < characteristics.size(); i++) {
                characteristic = characteristics.get(i);
                int charaProp = characteristic.getProperties();
                // The helper's property text is split on commas, and contains needs the exact
                // names READ and WRITE NO RESPONSE.
                List<String> pData = Arrays.asList(helper.getProperties(charaProp).split(","));
                if (isWrite) {
                    if (pData.contains("READ")) {
                        helper.setCharacteristicNotification(characteristic);
                        helper.readCharacteristic(characteristic);
                        return;
                    }
                } else {
                    if (pData.contains("WRITE NO RESPONSE")) {
                        helper.setCharacteristicNotification(characteristic);
                        // encrypt holds hex text and is sent as the bytes it spells.
                        helper.writeCharacteristic(characteristic, BluetoothUtils.hexStringToBytes(encrypt));
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void disConnection() {

    }

    @Override
    public void onConnectionFail() {

    }

    @Override
    public void onConnectionSuccess() {

    }

    public void decode(String code) {
        AppHTTPApi userApi = RPCApiFactory.create(AppHTTPApi.class);
        // The lock's reply is sent with the key that was fetched along with the password.
        userApi.decode(new DecodeParams(aesKey, code), CacheData.getString("token", "")).enqueue(new FragmentCallback<AppApiResponseBase<DecodeEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<DecodeEntity> base) {
                super.onResponse(base);
                if (base.isSuccess() && base.getData() != null) {
                    ToastShow.show("成功开锁");
                } else {
                    ToastShow.show(base.getMessage());
                    dismiss();
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<DecodeEntity>> call, boolean failed) {
                // Whether or not the decode succeeded, the progress is closed and the link
                // dropped, which ends the unlock.
                super.onFinish(call, failed);
                dismiss();
                helper.disConnection();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to PermissionReq as well as to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
