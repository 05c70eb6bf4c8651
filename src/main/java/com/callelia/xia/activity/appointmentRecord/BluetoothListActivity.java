/*
 * Lists Bluetooth devices for the user to pick and connects the chosen one through the
 * BtReadClient SDK. onCreate reads the "type" extra. afterView then turns the adapter on, fills
 * the list with bonded devices and starts classic discovery, whose broadcasts add unbonded named
 * devices to the same list. When bonding of a device finishes, the receiver hands it to
 * startConnect. The SDK's connection callbacks are forwarded as messages to MyHandler, which on
 * success either posts the connecting device on the EventBus and closes (type 1) or shows a toast
 * (type 2).
 */
package com.callelia.xia.activity.appointmentRecord;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;

import com.cyrelio.sdk.OnClientCallback;
import com.cyrelio.sdk.bt.BtReadClient;
import com.cyrelio.sdk.bt.OnBluetoothListener;
import com.callelia.xia.R;
import com.callelia.xia.baseAdapter.BluetoothListAdapter;
import com.callelia.xia.until.ClsUtils;
import com.bradeno.ui.view.TopTitleView;
import com.bradeno.utils.ToastShow;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class BluetoothListActivity extends Activity implements OnClientCallback, OnBluetoothListener, TopTitleView.RightTextClickCallBack {
    public BluetoothAdapter mBluetoothAdapter;
    private boolean isSearching = false;
    ListView lvListView;
    /**
     * Devices shown by the list, in the same order as deviceNameList; bonded devices from
     * initDevices come first, then devices found by discovery.
     */
    private List<BluetoothDevice> bond_devices = new ArrayList<>();
    /**
     * Names already listed, used only to skip duplicates. If a bonded and an unbonded device are
     * both called "Reader", only the first one added is shown.
     */
    private List<String> deviceNameList = new ArrayList<>();
    private BluetoothListAdapter adapter;
    private BtReadClient mBtReadClient;
    public int type;// 1 连接成功后返回所选设备 2 提示连接成功
    private MyHandler mHandler;
    private int index;//点击的蓝牙index
    /**
     * Set by startConnect and posted on the EventBus by MyHandler when the connection succeeds
     * with type 1.
     */
    private BluetoothDevice connecting;//正在连接的蓝牙

    /**
     * 初始化广播监听
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            System.out.println(action);
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                //找到设备
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only unbonded named devices are added here, since bonded ones were listed by
                // initDevices; the name check stops a device reported twice in one discovery from
                // being listed twice.
                if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED && !TextUtils.isEmpty(bluetoothDevice.getName())) {
                    if (!deviceNameList.contains(bluetoothDevice.getName())) {
                        deviceNameList.add(bluetoothDevice.getName());
                        bond_devices.add(bluetoothDevice);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                // 搜索完成: the next press of the search button starts a new search
                isSearching = false;
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                //状态改变的广播
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Each bond state is reported with a toast; only BOND_BONDED goes on to connect.
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        ToastShow.show("正在配对");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        ToastShow.show("完成配对");
                        // The connection starts only when bonding completes, for the device just
                        // paired, so that device is posted after connecting.
                        startConnect(device, bond_devices.indexOf(device));
                        break;
                    case BluetoothDevice.BOND_NONE:
                        ToastShow.show("配对已取消");
                        break;
                    default:
                        break;
                }
            } else if (action.equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                //1.确认配对
                try {
                    // Aborting stops this broadcast from going further, then the PIN is set
                    // through ClsUtils so pairing proceeds with it; any failure is only printed.
                    abortBroadcast();
                    ClsUtils.setPin(bluetoothDevice.getClass(), bluetoothDevice, "1234"); // 手机和蓝牙采集器配对
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bluetooth_list);
        lvListView = findViewById(R.id.lvListView);
        ((TopTitleView) findViewById(R.id.ttTopTitleView)).setOnRightTextClick(this);
        // type is 0 when the extra is missing, and then a successful connection neither posts nor
        // toasts.
        type = getIntent().getIntExtra("type", 0);
        afterView();
    }

    void afterView() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        // MyHandler is built here on the main thread, so SDK callbacks posted to it are handled
        // there; it must exist before initBtReadClient registers this activity as the callback.
        mHandler = new MyHandler(this);
        adapter = new BluetoothListAdapter(this, bond_devices);
        lvListView.setAdapter(adapter);
        initReceiver();
        initBtReadClient();
        startSearch();
    }

    /**
     * Works as a toggle. A call while searching cancels discovery. Otherwise the list is rebuilt
     * from bonded devices and discovery restarts.
     */
    private void startSearch() {
        if (isSearching) {
            isSearching = false;
            //取消搜索
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
        } else {
            isSearching = true;
            initDevices();    //查找配对设备
            mBluetoothAdapter.startDiscovery();    //开始搜索
        }
    }

    @Override
    public void onBackPressedRight() {
        startSearch();
    }

    private void initBtReadClient() {
        mBtReadClient = BtReadClient.getInstance();
        mBtReadClient.setClientCallback(this);
        mBtReadClient.enableLog(true);
    }

    /**
     * 查找配对设备
     */
    public void initDevices() {
        // Both lists are cleared together so they stay aligned; an empty bonded set leaves the
        // list empty until discovery finds devices.
        bond_devices.clear();
        deviceNameList.clear();
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        if (devices.size() > 0) {
            for (BluetoothDevice bluetoothDevice : devices) {
                //添加已配对的设备到列表里
                if (!TextUtils.isEmpty(bluetoothDevice.getName())) {
                    if (!deviceNameList.contains(bluetoothDevice.getName())) {
                        bond_devices.add(bluetoothDevice);
                        deviceNameList.add(bluetoothDevice.getName());
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始蓝牙监听
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);    //搜索结束
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED); //状态改变
        intentFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");    //配对请求
        intentFilter.addAction("com.cyrelio.dispatchTouchEvent");
        // The receiver is registered before afterView calls startSearch, so ACTION_FOUND
        // broadcasts from the first discovery are caught; onDestroy unregisters it.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Discovery is stopped whenever the screen leaves the foreground.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps bond and found broadcasts from reaching the activity during
        // teardown; then both the Bluetooth link and the server connection of the SDK client are
        // closed.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        if (mBtReadClient != null) {
            mBtReadClient.disconnectBt();
            mBtReadClient.disconnectServer();
        }
    }

    /**
     * 未连接时连接所选设备，已连接时断开
     */
    public void startConnect(BluetoothDevice device, int index) {
        this.index = index;
        this.connecting = device;
        // Only states 0 and 2 act: 0 starts a connection, 2 disconnects; any other state just
        // records index and device.
        if (mBtReadClient.getBtState() == 0) {
            connect(device);
        } else if (mBtReadClient.getBtState() == 2) {
            mBtReadClient.disconnectBt();
        }
    }

    private void connect(BluetoothDevice device) {
        // The listener is set on every connect so the SDK reports link events to this activity.
        mBtReadClient.setBluetoothListener(BluetoothListActivity.this);
        mBtReadClient.connectBt(device.getAddress());
    }

    @Override
    public void preExcute(long l) {

    }

    @Override
    public void updateProgress(int i) {
        // Each callback becomes a message whose what code names the event: 100 progress, 400
        // connection change, 700 connection result. arg1 and arg2 both carry the value.
        Message message = mHandler.obtainMessage(100, i, i);
        message.sendToTarget();
    }

    @Override
    public void onConnectChange(int status) {
        Message message = mHandler.obtainMessage(400, status, status);
        message.sendToTarget();
    }

    @Override
    public void connectResult(boolean isConnectSuccess) {
        // Success is sent as arg1 1 and failure as 0; connectionLost reuses code 700 with 0, so
        // MyHandler treats a lost link like a failed connection and does nothing.
        Message message = mHandler.obtainMessage(700, isConnectSuccess ? 1 : 0, isConnectSuccess ? 1 : 0);
        message.sendToTarget();
    }

    @Override
    public void connectionLost() {
        Message message = mHandler.obtainMessage(700, 0, 0);
        message.sendToTarget();
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity alive; a
     * cleared reference drops the message.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BluetoothListActivity> mActivity;

        public MyHandler(BluetoothListActivity activity) {
            mActivity = new WeakReference<BluetoothListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BluetoothListActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 400:

                    break;
                case 100:

                    break;
                case 200:

                    break;
                case 300:

                    break;
                case 600:

                    break;
                case 700://连接结果 arg1=0 连接失败
                    // Only a successful result acts; a failure, and every other message code,
                    // falls through without effect.
                    if (msg.arg1 == 1) {
                        ByteBuffer.allocate(10).put((byte) 1);
                        if (activity.type == 1) {
                            EventBus.getDefault().post(activity.connecting);
                            activity.finish();
                        }
                        if (activity.type == 2) {
                            ToastShow.show("蓝牙连接成功");
                        }
                    }
                    break;
                case 800:

                    break;
                case 900:

                    break;
                case 1000:

                    break;
                default:
                    break;
            }
        }
    }
}
