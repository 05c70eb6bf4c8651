/*
 * Lists Bluetooth devices as rows, each showing a device name and an operation button, and relies
 * on the owning BluetoothListActivity for its Bluetooth adapter and for closing the screen.
 * Tapping the button first stops any running discovery. A device that is already bonded is then
 * posted to EventBus subscribers and the activity finishes. Any other device only starts pairing
 * and the screen stays open.
 */
package com.callelia.xia.baseAdapter;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.activity.appointmentRecord.BluetoothListActivity;
import com.bradeno.utils.ToastShow;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BluetoothListAdapter extends BaseAdapter {
    /**
     * Kept so the click handler can reach the activity's mBluetoothAdapter and finish the screen
     * once a bonded device is chosen.
     */
    private BluetoothListActivity activity;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<BluetoothDevice> bluetoothDevices;
    private LayoutInflater layoutInflater;

    public BluetoothListAdapter(BluetoothListActivity activity, List<BluetoothDevice> bluetoothDevices) {
        layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.bluetoothDevices = bluetoothDevices;

    }

    @Override
    public int getCount() {
        return bluetoothDevices.size();
    }

    @Override
    public BluetoothDevice getItem(int position) {
        return bluetoothDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions and move when the list
        // changes order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView holdView = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_bluetooth_list, parent, false);
            holdView = new HoldView(convertView);
        }
        // This works for fresh and recycled rows alike, because the HoldView constructor stores
        // itself as the row's tag.
        holdView = (HoldView) convertView.getTag();
        final BluetoothDevice device = getItem(position);
        holdView.tvBluetoothName.setText(device.getName());

        // A new listener replaces the one a recycled row carried, so the tap always acts on this
        // position's device.
        holdView.tvBluetoothOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discovery is cancelled first because an ongoing scan slows pairing and
                // connections on Android.
                if (activity.mBluetoothAdapter.isDiscovering()) {
                    activity.mBluetoothAdapter.cancelDiscovery();
                }
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    // Posts the BluetoothDevice object itself, so subscribers must accept a
                    // BluetoothDevice event.
                    EventBus.getDefault().post(device);
                    activity.finish();
                } else {
                    // createBond is called reflectively to start pairing
                    try {
                        Method creMethod = BluetoothDevice.class
                                .getMethod("createBond");
                        creMethod.invoke(device);
                    } catch (Exception e) {
                        // Any failure to find or call createBond, including an exception thrown
                        // inside it, ends here with a toast instead of a crash.
                        e.printStackTrace();
                        ToastShow.show("无法执行配对");
                    }
                }
            }
        });


        return convertView;
    }

    /**
     * Caches both row views so getView skips findViewById on recycled rows.
     */
    public class HoldView {
        public TextView tvBluetoothName;
        public TextView tvBluetoothOperation;

        public HoldView(View v) {
            tvBluetoothName = v.findViewById(R.id.tvBluetoothName);
            tvBluetoothOperation = v.findViewById(R.id.tvBluetoothOperation);
            v.setTag(this);
        }
    }

}
