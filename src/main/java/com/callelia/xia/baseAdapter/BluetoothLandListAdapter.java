/*
 * Lists nearby Bluetooth devices for BluetoothListLandActivity and starts the device action when a
 * row's operation button is tapped. The tap stops discovery, shows the activity's loading dialog,
 * then branches on the activity's type: type 2 parses the device's advertising record and sends
 * its manufacturer data with the MAC address, type 3 requests an open password and toggles the
 * connection through the activity's helper.
 */
package com.callelia.xia.baseAdapter;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.activity.appointmentRecord.BluetoothListLandActivity;
import com.callelia.xia.rpc.entity.ADStructure;
import com.callelia.xia.rpc.entity.BluetoothLandDevice;
import com.callelia.xia.until.BluetoothUtils;

import java.util.ArrayList;
import java.util.List;

public class BluetoothLandListAdapter extends BaseAdapter {

    private List<BluetoothLandDevice> bluetoothDevices;
    private LayoutInflater layoutInflater;
    private BluetoothListLandActivity activity;

    /**
     * Scratch list reused by parseBleADData; it is cleared at the start of each call, so it holds
     * only the structures of the last parsed record.
     */
    private List<ADStructure> mADStructureArray = new ArrayList<>();

    public BluetoothLandListAdapter(BluetoothListLandActivity activity, List<BluetoothLandDevice> bluetoothDevices) {
        layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.bluetoothDevices = bluetoothDevices;
    }

    @Override
    public int getCount() {
        return bluetoothDevices.size();
    }


    @Override
    public BluetoothLandDevice getItem(int i) {
        return bluetoothDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_bluetooth_list, parent, false);
            new HoldView(convertView);
        }
        HoldView holdView = (HoldView) convertView.getTag();

        BluetoothLandDevice devices = getItem(i);
        // getName may be null for a device that advertised no name; setText then shows an empty
        // label.
        BluetoothDevice device = devices.getDevice();
        holdView.tvBluetoothName.setText(device.getName());


        holdView.tvBluetoothOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //停止对蓝牙的扫描
                if (activity.mBluetoothAdapter.isDiscovering()) {
                    activity.mBluetoothAdapter.cancelDiscovery();
                }
                activity.isWrite = false;
                activity.showLoadDialog("");
                if (activity.type == 2) {
                    String data = parseBleADData(devices.getmScanRecord());
                    activity.selectByMacList(device.getAddress(), data);
                }
                if (activity.type == 3) {
                    activity.getOpenPassword(device.getAddress());
                    // Connects when the helper reports no connection and disconnects when one
                    // exists, so a second tap on a connected device drops the link.
                    if (!activity.helper.isConnected) {
                        // 开始连接
                        activity.helper.connection(device.getAddress());
                    }else {
                        activity.helper.disConnection();
                    }
                }

            }
        });
        return convertView;
    }


    /**
     * Walks the hex string of the scan record as length-type-payload structures: the first byte L
     * covers type plus payload, so each structure spans 2*(L+1) hex characters, e.g. "04FFAABBCC"
     * gives L=4, type 0xFF, payload AABBCC. A zero length byte ends the walk, as does a length
     * longer than what remains.
     */
    private String parseBleADData(byte[] bytes) {
        String data = BluetoothUtils.bytesToHexString(bytes);
        mADStructureArray.clear();
        String intstr = "";
        int leng;
        String parsed = "";
        while (data != null && data.length() >= 2) {
            String temp = data.substring(0, 2);//截取当前代码
            if (temp.equals("00")) {//如果截取代码是00,即数据结束
                break;
            }
            leng = Integer.parseInt(temp, 16);
            if (2 * (leng + 1) > data.length()) {
                break;
            }
            temp = data.substring(0, 2 * (leng + 1));
            parsed = parsed + temp;
            data = data.substring(temp.length(), data.length());
            String type = temp.substring(2, 4);
            String payload = temp.substring(4, temp.length());
            // Type and payload are upper-cased so the later comparison with "0xFF" matches
            // whatever hex case bytesToHexString produces.
            ADStructure structure = new ADStructure(leng, "0x" + type.toUpperCase(), "0x" + payload.toUpperCase());
            mADStructureArray.add(structure);
        }
        // Returns the payload of the first 0xFF structure minus its first four hex characters,
        // "CC" for the example above; a shorter payload or no 0xFF structure gives an empty
        // string.
        String manufacturerData = "";
        for (int i = 0; i < mADStructureArray.size(); i++) {
            ADStructure aDStructure = mADStructureArray.get(i);
            if (TextUtils.equals(aDStructure.getType(), "0xFF")) {
                //去掉0x前缀
                manufacturerData = aDStructure.getData().subSequence(2, aDStructure.getData().length()).toString();
                //去掉公司标识
                manufacturerData = manufacturerData.length() >= 4 ? manufacturerData.substring(4, manufacturerData.length()) : "";
                break;
            }
        }
        return manufacturerData;
    }

    public class HoldView {

        public TextView tvBluetoothName;
        public TextView tvBluetoothOperation;

        public HoldView(View view) {
            tvBluetoothName = view.findViewById(R.id.tvBluetoothName);
            tvBluetoothOperation = view.findViewById(R.id.tvBluetoothOperation);
            view.setTag(this);
        }
    }
}
