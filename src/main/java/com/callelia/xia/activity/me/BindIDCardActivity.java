/*
 * Lets the user bind an identity card to their account through a Bluetooth card reader. The reader
 * arrives as a BluetoothDevice through an EventBus event and is kept in device. A read runs on a
 * worker thread: it first fetches the reader's device ID, then reads the card, and posts the
 * result to the main thread as idCardItem. Submitting sends the name, card number and device ID to
 * one of two bind endpoints, chosen from the cached jumpPage value. The BtReadClient instance
 * takes this activity as its callback, and onDestroy closes both its Bluetooth and server links.
 */
package com.callelia.xia.activity.me;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.ActivityCallback;
import com.cyrelio.sdk.IDCardItem;
import com.cyrelio.sdk.OnClientCallback;
import com.cyrelio.sdk.bt.BtReadClient;
import com.cyrelio.sdk.utils.ByteUtils;
import com.cyrelio.sdk.utils.CardCode;
import com.callelia.xia.R;
import com.callelia.xia.activity.appointmentRecord.BluetoothConnectivityActivity;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.rpc.params.BindIdCardParams;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.utils.ToastShow;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class BindIDCardActivity extends BaseActivity implements OnClientCallback {

    TextView tvConnected, tvBluetoothConnectivity;
    EditText etPhysicalID, etIDCard, etName;
    /**
     * Obtained from BtReadClient.getInstance() in initBtReadClient; getDn and readCard use it on
     * the worker thread and assume it is non-null.
     */
    private BtReadClient mBtReadClient;
    /**
     * Stays null until geUserInfoDetailEntity receives a device, and tvReadInformation and
     * tvSubmit refuse to act while it is null.
     */
    private BluetoothDevice device;

    /**
     * Holds the hex of the device ID reply without its first byte. It is empty after an error code
     * or an exception in getDn, and tvSubmit treats null or empty as not yet obtained.
     */
    private String physicalID;

    /**
     * Holds the last result passed through getIDCardItem. A retCode of 0 means a good read; any
     * other value is an error code that CardCode describes.
     */
    public IDCardItem idCardItem;

    public void setIdCardItem(IDCardItem idCardItem) {
        this.idCardItem = idCardItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_id_card);
        initView();
        afterViews();
    }

    private void initView() {
        tvConnected = findViewById(R.id.tvConnected);
        tvBluetoothConnectivity = findViewById(R.id.tvBluetoothConnectivity);
        etPhysicalID = findViewById(R.id.etPhysicalID);
        etIDCard = findViewById(R.id.etIDCard);
        etName = findViewById(R.id.etName);
    }


    /**
     * Registration must come before any device event can reach geUserInfoDetailEntity; onDestroy
     * undoes it.
     */
    void afterViews() {
        EventBus.getDefault().register(this);
        initBtReadClient();
    }

    /**
     * Click handler that opens the device picker with type 1. No result is read here; device is
     * set only by the EventBus subscriber below.
     */
    public void tvBluetoothConnectivity(View view) {
        Intent intent = new Intent(this, BluetoothConnectivityActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Both links of the client from getInstance() are closed when this screen goes away, not
        // only the Bluetooth one.
        if (mBtReadClient != null) {
            mBtReadClient.disconnectBt();
            mBtReadClient.disconnectServer();
        }

    }


    /**
     * readCard runs on a worker thread, which reads the device ID through getDn first and closes
     * the loading dialog when it finishes.
     */
    public void tvReadInformation(View view) {
        if (device == null) {
            ToastShow.show("请选择蓝牙设备");
        } else {
            // The loading dialog shown here is closed in readCard's finally block.
            showLoadDialog("");
            readCard();
        }
    }

    /**
     * Submitting needs a device, a device ID from getDn and a card read without error, since
     * bindIdCard reads idCardItem's fields.
     */
    public void tvSubmit(View view) {
        if (device == null) {
            ToastShow.show("请选择蓝牙设备");
        } else {
            if (TextUtils.isEmpty(physicalID)) {
                ToastShow.show("未获取到设备ID");
            } else if (idCardItem == null || idCardItem.retCode != 0) {
                ToastShow.show(idCardItem == null ? "未读取到身份证" : CardCode.errorCodeDescription(idCardItem.retCode));
            } else {
                bindIdCard();
            }
        }
    }

    /**
     * Runs on readCard's worker thread, so the field is set on the main thread. An exception
     * clears the device ID and says so.
     */
    public void getDn() {
        try {
            // A connect that returns false changes nothing, so physicalID keeps whatever value it
            // had before.
            if (mBtReadClient.connectBt(device)) {
                byte[] res = mBtReadClient.getDnCode();
                // A one-byte reply carries an error code. Its description text is shown, and no
                // device ID is kept.
                if (res.length == 1) {
                    runOnUiThread(() -> etPhysicalID.setText(CardCode.errorCodeDescription(res[0])));
                    physicalID = "";
                } else {
                    // For example, a reply of bytes 00 12 AB gives the hex of 12 AB. The first
                    // byte is dropped in both the shown text and the stored value.
                    runOnUiThread(() -> etPhysicalID.setText(ByteUtils.byteToHexString(Arrays.copyOfRange(res, 1, res.length))));
                    physicalID = ByteUtils.byteToHexString(Arrays.copyOfRange(res, 1, res.length));
                }
            }
        } catch (Exception e) {
            physicalID = "";
            runOnUiThread(() -> etPhysicalID.setText(""));
            ToastShow.show("未获取到设备ID");
        }
    }


    public void readCard() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The device ID is fetched first, on the same thread, so physicalID is set before
                // the card result is posted for tvSubmit to check.
                getDn();
                try {
                    if (mBtReadClient.connectBt(device)) {
                        // Stays 0 for the three listed models, so they skip the server connect and
                        // go straight to readCert.
                        int result = 0;
                        // models other than KT8000/KT8001/KT8006 decode through the cloud server
                        if (!device.getName().toUpperCase().contains("KT8000")
                                && !device.getName().toUpperCase().contains("KT8001")
                                && !device.getName().toUpperCase().contains("KT8006")) {
                            result = mBtReadClient.connectServer(BindIDCardActivity.this,
                                    "wss://sam.kaercloud.top", "YOUR_ACCOUNT", "YOUR_PASSWORD");
                        }
                        // A nonzero return from connectServer becomes the card's error code, and
                        // no read is attempted.
                        if (result != 0) {
                            getIDCardItem(new IDCardItem(result));
                        } else {
                            getIDCardItem(mBtReadClient.readCert());
                        }
                    } else {
                        // A connect that fails becomes an item with code 186, which getIDCardItem
                        // then reports through CardCode.
                        getIDCardItem(new IDCardItem(186));
                    }
                } catch (Exception e) {
                    // A read that throws is reported like a failed Bluetooth connect.
                    getIDCardItem(new IDCardItem(186));
                } finally {
                    // Posting from finally closes the loading dialog on the main thread whether
                    // the read succeeded, failed or threw.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * readCard calls this from its worker thread, so view updates are posted to the main thread. A
     * null item keeps the previous card; an error item says what went wrong.
     */
    public void getIDCardItem(IDCardItem idCardItem) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (idCardItem == null) {
                    return;
                }
                setIdCardItem(idCardItem);
                if (idCardItem.retCode != 0) {
                    ToastShow.show(CardCode.errorCodeDescription(idCardItem.retCode));
                }
                // Error items still overwrite both text boxes with whatever certNumber and
                // partyName they carry.
                etIDCard.setText(idCardItem.certNumber);
                etName.setText(idCardItem.partyName);
            }
        });
    }

    /**
     * Runs on the main thread. A null event is ignored, and any earlier device stays in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void geUserInfoDetailEntity(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            return;
        } else {
            device = bluetoothDevice;
            tvConnected.setText("已连接");
            tvConnected.setTextColor(Color.parseColor("#2529B1"));
        }

    }

    /**
     * Called once from afterViews. This activity becomes the client's callback, and its logging is
     * switched on.
     */
    private void initBtReadClient() {
        mBtReadClient = BtReadClient.getInstance();
        mBtReadClient.setClientCallback(this);
        mBtReadClient.enableLog(true);
    }


    @Override
    public void onConnectChange(int status) {

    }

    @Override
    public void updateProgress(int schedule) {

    }

    @Override
    public void preExcute(long l) {

    }


    public void bindIdCard() {
        AppHTTPApi appHTTPApi = RPCApiFactory.create(AppHTTPApi.class);
        showProgress("");

        // A missing or empty jumpPage, or "1", selects bindIdCard; any other cached value selects
        // tenantBindIdCard. For example, "2" gives type 2.
        int type = 0;
        String jumpPage = CacheData.getString("jumpPage", "");
        if (TextUtils.isEmpty(jumpPage)) {
            type = 1;
        } else if (TextUtils.equals(jumpPage, "1")) {
            type = 1;
        } else {
            type = 2;
        }

        Call<AppApiResponseBase<EmptyEntity>> call = null;
        if (type == 1) {
            call = appHTTPApi.bindIdCard(new BindIdCardParams(idCardItem.partyName, idCardItem.certNumber,
                    physicalID), CacheData.getString("token", ""));
        } else {
            call = appHTTPApi.tenantBindIdCard(new BindIdCardParams(idCardItem.partyName, idCardItem.certNumber,
                    physicalID), CacheData.getString("token", ""));
        }

        // The progress shown above is hidden in onFinish rather than in onResponse.
        call.enqueue(new ActivityCallback<AppApiResponseBase<EmptyEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> result) {
                super.onResponse(result);
                if (result.isSuccess()) {
                    ToastShow.show("绑定成功");
                } else {
                    ToastShow.show(result.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                hideProgress();
            }
        });
    }
}
