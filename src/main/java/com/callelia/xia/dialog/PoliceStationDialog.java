/*
 * Middle step of the police picker chain: it shows the names of the stations passed in by an
 * AreaPoliceDialog and records the index the PickerView reports. Confirming opens a new
 * PoliceRoomDialog for the chosen station's child list and leaves this sheet open underneath.
 * delete() forwards to the parent before closing this sheet, and the room dialog calls it so that
 * one confirm there closes the whole stack. Context and activity are borrowed from the parent,
 * which must already be constructed.
 */
package com.callelia.xia.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.callelia.xia.R;
import com.callelia.xia.activity.appointmentRecord.ListingRegistrationActivity;
import com.callelia.xia.rpc.entity.PoliceStationEntity;
import com.bradeno.ui.base.BaseDialog;
import com.bradeno.ui.view.PickerView;

import java.util.ArrayList;
import java.util.List;

public class PoliceStationDialog implements PickerView.onSelectListener {
    /**
     * 弹出层对象
     */
    private BaseDialog mDialog;
    /**
     * 选中 位置
     */
    public int positionStation;
    private PickerView pvPickerView;
    private List<PoliceStationEntity> stations;
    public ListingRegistrationActivity activity;
    /**
     * Parent picker; delete() and getParentDialog() both expose it to the next level.
     */
    private AreaPoliceDialog dialog;

    public PoliceStationDialog(AreaPoliceDialog dialog, List<PoliceStationEntity> stations) {
        this.activity = dialog.activity;
        this.dialog = dialog;
        this.stations = stations;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_province_police, null);
        mDialog = new BaseDialog.Builder(activity).setView(view).setGravity(Gravity.BOTTOM).create();
        mDialog.setCancelable(true);
        initView(view);
    }

    private void initView(View view) {
        pvPickerView = view.findViewById(R.id.pvPickerView);
        pvPickerView.setOnSelectListener(this);
        // 取消
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();

            }
        });
        ///确定
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses positionStation as last reported by onSelect, or 0 if the user never
                // scrolled. With an empty stations list, get(0) throws IndexOutOfBoundsException.
                // A fresh room dialog is built on every confirm, so tapping twice stacks two room
                // sheets.
                new PoliceRoomDialog(PoliceStationDialog.this, stations.get(positionStation).getChild()).show();
            }
        });
        settingStation();
    }

    public void delete() {
        // The parent is told first, then this sheet closes, so the chain unwinds from the station
        // level upward.
        dialog.delete();
        cancel();
    }

    @Override
    public void onSelect(PickerView view, int selectedIndex) {
        // Keeps the picker's row index; it is read only when confirm is tapped.
        this.positionStation = selectedIndex;
    }

    @Override
    public void onSelect(PickerView view, String selectedText) {

    }

    /**
     * 设置选项数据
     */
    private void settingStation() {
        List<String> list = new ArrayList<>();
        for (PoliceStationEntity entity : stations) {
            list.add(entity.getEntityName());
        }
        pvPickerView.setData(list);
        // Preselects row 0 on first build, matching the initial value of positionStation.
        pvPickerView.setSelected(positionStation);

    }

    /**
     * 关闭 弹出层
     */
    public void cancel() {
        // Nulls mDialog after dismissing, so this instance cannot be reopened; show() becomes a
        // no-op.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 显示 弹出层
     */
    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Lets a room dialog, or other callers, walk one level up the chain.
     */
    public AreaPoliceDialog getParentDialog() {
        return dialog;
    }
}
