/*
 * Shows room lock entries for EquipmentFragment. Each row has a title, either the unlock code or a
 * button to fetch one, a Bluetooth unlock button and two rent actions. Row state comes from each
 * MyDeviceListEntity: an empty password code shows the fetch button, a noRent of "1" disables the
 * no-rent action, and an expensesCount of "0" disables paying rent. The clicks do no work
 * themselves. They call back into the fragment with the room id, hId or row position, or they
 * start PayRentActivity with the room id.
 */
package com.callelia.xia.baseAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.EquipmentFragment;
import com.callelia.xia.activity.tenant.PayRentActivity;
import com.callelia.xia.rpc.entity.MyDeviceListEntity;

import java.util.List;

public class EquipmentAdapter extends BaseAdapter {

    private EquipmentFragment fragment;
    private LayoutInflater layoutInflater;
    private List<MyDeviceListEntity> entities;

    public EquipmentAdapter(EquipmentFragment fragment, List<MyDeviceListEntity> entities) {
        // The inflater comes from the fragment's activity, so the fragment must be attached when
        // the adapter is built and also when pay rent is tapped.
        layoutInflater = LayoutInflater.from(fragment.getActivity());
        this.fragment = fragment;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public MyDeviceListEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView holdView = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_equipment, parent, false);
            holdView = new HoldView(convertView);
        }
        holdView = (HoldView) convertView.getTag();

        final MyDeviceListEntity myDeviceListEntity = getItem(position);

        holdView.tvVillageName.setText(myDeviceListEntity.title());
        // The code is set even when it is empty, and the branch below then hides its layout.
        holdView.tvUnlockCode.setText(myDeviceListEntity.getPasswordCode());

        // Exactly one of the two layouts is visible per row. Both are set each time, so a recycled
        // row shows the right one.
        if (TextUtils.isEmpty(myDeviceListEntity.getPasswordCode())) {
            holdView.layGetUnlockCode.setVisibility(View.VISIBLE);
            holdView.layUnlockCode.setVisibility(View.GONE);
        } else {
            holdView.layGetUnlockCode.setVisibility(View.GONE);
            holdView.layUnlockCode.setVisibility(View.VISIBLE);
        }

        // A noRent equal to the string "1" greys out the control and disables it, so its click
        // listener does not fire. Any other value, including null, enables it.
        if (TextUtils.equals(myDeviceListEntity.getNoRent(), "1")) {
            holdView.tvNoRent.setTextColor(Color.parseColor("#BFBFBF"));
            holdView.tvNoRent.setEnabled(false);
        } else {
            holdView.tvNoRent.setTextColor(Color.parseColor("#ffeb951b"));
            holdView.tvNoRent.setEnabled(true);
        }

        // The same pattern applies here: an expensesCount of "0" disables paying rent, while null
        // or any other count enables it.
        if (TextUtils.equals(myDeviceListEntity.getExpensesCount(), "0")) {
            holdView.tvPayRent.setTextColor(Color.parseColor("#BFBFBF"));
            holdView.tvPayRent.setEnabled(false);
        } else {
            holdView.tvPayRent.setTextColor(Color.parseColor("#ff2529b1"));
            holdView.tvPayRent.setEnabled(true);
        }


        holdView.flGetUnlockCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment receives the row position along with the room id.
                fragment.getOpenPassword(myDeviceListEntity.getRoomId(), position);
            }
        });

        holdView.flBluetoothUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These fragment fields are shared by all rows, so they hold whichever row was
                // tapped last. isWrite is reset to false on every tap, and all three are set
                // before getPermission runs.
                fragment.btMac = myDeviceListEntity.getBtMac();
                fragment.roomId = myDeviceListEntity.getRoomId();
                fragment.isWrite = false;
                fragment.showLoadDialog("正在开锁");
                // The loading dialog is shown before the permission request starts.
                fragment.getPermission(position);
            }
        });

        holdView.tvNoRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the entry's hId rather than its room id.
                fragment.nextMonthNoRent(myDeviceListEntity.gethId());
            }
        });

        holdView.tvPayRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the payment screen from the fragment's activity, with the room id as the
                // "roomId" extra.
                Intent intent = new Intent(fragment.getActivity(), PayRentActivity.class);
                intent.putExtra("roomId", myDeviceListEntity.getRoomId());
                fragment.getActivity().startActivity(intent);

            }
        });
        return convertView;
    }

    /**
     * Holder for the eight row views. It stores itself as the row's tag so recycled rows skip the
     * lookups.
     */
    public class HoldView {
        public TextView tvVillageName;
        public TextView tvNoRent;
        public TextView tvPayRent;
        public FrameLayout flGetUnlockCode;
        public FrameLayout flBluetoothUnlock;
        public LinearLayout layGetUnlockCode;
        public LinearLayout layUnlockCode;
        public TextView tvUnlockCode;

        public HoldView(View v) {
            tvVillageName = v.findViewById(R.id.tvVillageName);
            tvNoRent = v.findViewById(R.id.tvNoRent);
            tvPayRent = v.findViewById(R.id.tvPayRent);
            flGetUnlockCode = v.findViewById(R.id.flGetUnlockCode);
            flBluetoothUnlock = v.findViewById(R.id.flBluetoothUnlock);
            layGetUnlockCode = v.findViewById(R.id.layGetUnlockCode);
            layUnlockCode = v.findViewById(R.id.layUnlockCode);
            tvUnlockCode = v.findViewById(R.id.tvUnlockCode);
            v.setTag(this);
        }
    }
}
