/*
 * Leads the user into Bluetooth device selection: on creation it reads roomId and type from the
 * launching intent and takes the default Bluetooth adapter. The start action runs
 * isBluetoothEnable, which asks PermissionReq for the Bluetooth permission. Whether it is granted
 * or denied, the callback turns the adapter on if it is off, opens the list screen picked by type,
 * and closes this screen. onRequestPermissionsResult forwards the system answer to PermissionReq.
 */
package com.callelia.xia.activity.appointmentRecord;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.callelia.xia.R;
import com.bradeno.checkPermission.PermissionReq;
import com.bradeno.checkPermission.PermissionResult;
import com.bradeno.checkPermission.Permissions;
import com.bradeno.utils.ToastShow;

/**
 * 蓝牙连接引导
 */
public class BluetoothConnectivityActivity extends Activity {

    /**
     * Null when the device has no Bluetooth adapter; both permission callbacks then do nothing and
     * this screen stays open.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Passed on only when type is 3.
     */
    public String roomId;
    /**
     * Picks the next screen: 1 opens BluetoothListActivity, 2 and 3 open
     * BluetoothListLandActivity, and any other value, including the default 0, opens nothing.
     */
    int type;


    /**
     * Runs after setContentView in onCreate and reads the extras once, so a missing type becomes 0
     * and a missing roomId stays null.
     */
    void afterViews() {
        roomId = getIntent().getStringExtra("roomId");
        type = getIntent().getIntExtra("type", 0);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_connectivity);
        afterViews();
    }

    public void tvStartConnection(View view) {
        isBluetoothEnable();
    }


    /**
     * Returns nothing and checks no state itself; it only starts the permission request and leaves
     * all work to the callbacks.
     */
    public void isBluetoothEnable() {
        PermissionReq.with(this)
                .permissions(Permissions.BLUETOOTH)
                .result(new PermissionResult() {
                    @Override
                    public void onGranted() {
                        //此处如果用户同意获取该权限，那么请打开相应的页面
                        if (mBluetoothAdapter != null) {
                            if (!mBluetoothAdapter.isEnabled()) {
                                // enable() is asynchronous, so the adapter may still be turning on
                                // when the next screen starts.
                                mBluetoothAdapter.enable();
                            }


                            // With type 3 the landscape list gets both type and roomId; with type
                            // 2 it gets only type.
                            if (type == 1) {
                                Intent intent = new Intent(BluetoothConnectivityActivity.this, BluetoothListActivity.class);
                                intent.putExtra("type", type);
                                BluetoothConnectivityActivity.this.startActivity(intent);


                            } else if (type == 2) {
                                Intent intent = new Intent(BluetoothConnectivityActivity.this, BluetoothListLandActivity.class);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            } else if (type == 3) {
                                Intent intent = new Intent(BluetoothConnectivityActivity.this, BluetoothListLandActivity.class);
                                intent.putExtra("type", type);
                                intent.putExtra("roomId", roomId);
                                startActivity(intent);
                            }
                            // Runs for every type, so with type 0 this screen closes without
                            // opening another.
                            finish();

                        }

                    }

                    @Override
                    public void onDenied() {
                        // A denial still falls through to the same enable-and-navigate steps as a
                        // grant; only this toast differs.
                        ToastShow.show("请您打开相应的权限，否则无法使用蓝牙设备");
                        if (mBluetoothAdapter != null) {
                            if (!mBluetoothAdapter.isEnabled()) {
                                mBluetoothAdapter.enable();
                            }
                            if (type == 1) {
                                Intent intent = new Intent(BluetoothConnectivityActivity.this, BluetoothListActivity.class);
                                intent.putExtra("type", type);
                                BluetoothConnectivityActivity.this.startActivity(intent);
                            } else if (type == 2) {
                                Intent intent = new Intent(BluetoothConnectivityActivity.this, BluetoothListLandActivity.class);
                                intent.putExtra("type", type);
                                BluetoothConnectivityActivity.this.startActivity(intent);
                            }else if (type == 3) {
                                Intent intent = new Intent(BluetoothConnectivityActivity.this, BluetoothListLandActivity.class);
                                intent.putExtra("type", type);
                                intent.putExtra("roomId", roomId);
                                startActivity(intent);
                            }
                            finish();

                        }


                    }
                }).request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this hand-off PermissionReq does not learn the outcome of the request it
        // started.
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
