/*
 * Shows a bottom picker of area names as the third step in a chain opened from CityPoliceDialog.
 * On confirm it opens a PoliceStationDialog for the picked area's children. The picked index is
 * kept in positionArea, which the picker's index callback updates. Each instance is single-use:
 * cancel drops mDialog, and after that show does nothing.
 */
package com.callelia.xia.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.callelia.xia.R;
import com.callelia.xia.activity.appointmentRecord.ListingRegistrationActivity;
import com.callelia.xia.rpc.entity.AreaLevelEntity;
import com.bradeno.ui.base.BaseDialog;
import com.bradeno.ui.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的功能描述：地区弹框
 */

public class AreaPoliceDialog implements PickerView.onSelectListener {
    private BaseDialog mDialog;
    private List<AreaLevelEntity> areas;
    private CityPoliceDialog dialog;
    private PickerView pvPickerView;
    public int positionArea;
    public ListingRegistrationActivity activity;

    public AreaPoliceDialog(CityPoliceDialog dialog, List<AreaLevelEntity> areas) {
        // Borrows the parent's activity, so every step of the chain shares one host.
        this.activity = dialog.activity;
        this.dialog = dialog;
        this.areas = areas;
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_province_police, null);
        mDialog = new BaseDialog.Builder(this.activity)
                        .setView(view)
                        .setGravity(Gravity.BOTTOM)
                        .create();
        mDialog.setCancelable(true);
        initView(view);
    }

    public CityPoliceDialog getParentDialog() {
        return dialog;
    }

    private void initView(View view) {
        pvPickerView = view.findViewById(R.id.pvPickerView);
        pvPickerView.setOnSelectListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // positionArea is 0 until the picker reports a selection. Confirming without
                // scrolling therefore opens the first entry's children, and an empty list throws
                // here.
                new PoliceStationDialog(AreaPoliceDialog.this, areas.get(positionArea).getChild()).show();
            }
        });
        settingArea();
    }

    /**
     * Closes the whole chain. The parent's delete closes the province dialog and the city dialog,
     * and then this one closes.
     */
    public void delete(){
        dialog.delete();
        cancel();
    }

    @Override
    public void onSelect(PickerView view, String selected) {

    }

    @Override
    public void onSelect(PickerView view, int position) {
        positionArea = position;
    }

    private void settingArea() {
        List<String> list = new ArrayList<>();
        for (AreaLevelEntity entity : areas){
            list.add(entity.getEntityName());
        }
        pvPickerView.setData(list);
        // This runs from the constructor, while positionArea is still 0.
        pvPickerView.setSelected(positionArea);
    }

    public void cancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Once the dialog is nulled, later show and cancel calls are no-ops.
            mDialog = null;
        }
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
