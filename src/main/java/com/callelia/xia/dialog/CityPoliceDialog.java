/*
 * Shows a bottom picker of city names as the second step after ProvincePoliceDialog. On confirm it
 * opens an AreaPoliceDialog for the picked city's children and passes this dialog as the parent.
 * The index from the picker's callback is kept in positionCity and read on confirm. The parent
 * links let the deeper dialogs close the chain through delete.
 */
package com.callelia.xia.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.callelia.xia.R;
import com.callelia.xia.activity.appointmentRecord.ListingRegistrationActivity;
import com.callelia.xia.rpc.entity.CityLevelEntity;
import com.bradeno.ui.base.BaseDialog;
import com.bradeno.ui.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的功能描述：城市弹框
 */

public class CityPoliceDialog implements PickerView.onSelectListener {
    private BaseDialog mDialog;
    private List<CityLevelEntity> cities;
    private ProvincePoliceDialog dialog;
    private PickerView pvPickerView;
    public int positionCity;
    public ListingRegistrationActivity activity;

    public CityPoliceDialog(ProvincePoliceDialog dialog, List<CityLevelEntity> cities) {
        // Takes the activity from the province dialog, so all steps share one host.
        this.activity = dialog.activity;
        this.dialog = dialog;
        this.cities = cities;
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_province_police, null);
        mDialog = new BaseDialog.Builder(this.activity)
                        .setView(view)
                        .setGravity(Gravity.BOTTOM)
                        .create();
        mDialog.setCancelable(true);
        initView(view);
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
                // positionCity stays 0 until the picker reports a move, so confirming at once uses
                // the first city. Each confirm opens a new area dialog, and this one stays open
                // beneath it.
                new AreaPoliceDialog(CityPoliceDialog.this, cities.get(positionCity).getChild()).show();
            }
        });
        settingCity();

    }

    public ProvincePoliceDialog getParentDialog() {
        return dialog;
    }


    /**
     * Called from AreaPoliceDialog.delete. It closes the province dialog first and then this one.
     */
    public void delete(){
        dialog.cancel();
        cancel();
    }

    @Override
    public void onSelect(PickerView view, String selected) {

    }

    @Override
    public void onSelect(PickerView view, int position) {
        positionCity = position;
    }

    private void settingCity() {
        List<String> list = new ArrayList<>();
        for (CityLevelEntity entity : cities){
            list.add(entity.getEntityName());
        }
        pvPickerView.setData(list);
        // positionCity is still 0 during construction, so the first entry starts selected.
        pvPickerView.setSelected(positionCity);
    }

    public void cancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Once the dialog is nulled, show and cancel do nothing, so a closed instance cannot
            // be reopened.
            mDialog = null;
        }
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
