/*
 * Root of the police picker chain: it shows the province names from the given list and records
 * which row the PickerView reports. Confirm opens a CityPoliceDialog for the chosen province's
 * city-level data and leaves this sheet showing. Unlike the lower levels, it takes the activity
 * directly and has no delete(), so the chain's delete calls have to stop before they reach this
 * class. Each level uses the same dialog_province_police layout and the same cancel/show handling.
 */
package com.callelia.xia.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.callelia.xia.R;
import com.callelia.xia.activity.appointmentRecord.ListingRegistrationActivity;
import com.callelia.xia.rpc.entity.EntityUserEntity;
import com.bradeno.ui.base.BaseDialog;
import com.bradeno.ui.view.PickerView;

import java.util.ArrayList;
import java.util.List;

public class ProvincePoliceDialog implements PickerView.onSelectListener {
    /**
     * 弹出层对象
     */
    private BaseDialog mDialog;
    /**
     * 选中省 位置
     */
    public int positionProvince;
    private PickerView pvPickerView;
    private List<EntityUserEntity> provinces;
    /**
     * Public so that the next dialog in the chain can reuse this activity as its context.
     */
    public ListingRegistrationActivity activity;

    public ProvincePoliceDialog(ListingRegistrationActivity activity, List<EntityUserEntity> provinces) {
        this.activity = activity;
        this.provinces = provinces;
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
                // Reads positionProvince at click time, so it is 0 unless onSelect has fired. An
                // empty provinces list makes get(0) throw. Each confirm builds a new city dialog.
                new CityPoliceDialog(ProvincePoliceDialog.this, provinces.get(positionProvince).getCityLevelEntity()).show();
            }
        });
        settingProvince();
    }

    @Override
    public void onSelect(PickerView view, int selectedIndex) {
        // Only writer of positionProvince; the String overload below leaves it untouched.
        this.positionProvince = selectedIndex;
    }

    @Override
    public void onSelect(PickerView view, String selectedText) {

    }

    /**
     * 设置选项数据
     */
    private void settingProvince() {
        List<String> list = new ArrayList<>();
        for (EntityUserEntity entity : provinces) {
            list.add(entity.getEntityName());
        }
        pvPickerView.setData(list);
        // The first row is preselected, consistent with positionProvince starting at 0.
        pvPickerView.setSelected(positionProvince);
    }

    /**
     * 关闭 弹出层
     */
    public void cancel() {
        // Dismissing also drops mDialog, so a closed instance stays closed and a new one must be
        // built.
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
}
