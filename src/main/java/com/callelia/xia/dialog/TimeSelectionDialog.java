/*
 * Bottom sheet that lists time options through a TimeSelectionBaseAdapter and can be opened from
 * one of three hosts. Each constructor stores its own host in the matching public field and leaves
 * the other two null. It then inflates the same layout with that host's context and wires the view
 * through the shared initView. The adapter is given the dialog itself, which gives it the public
 * host fields and cancel().
 */
package com.callelia.xia.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.HouseListFragment;
import com.callelia.xia.activity.fragment.WaterElectricityFragment;
import com.callelia.xia.activity.houseList.AccessRecordsActivity;
import com.callelia.xia.baseAdapter.TimeSelectionBaseAdapter;
import com.bradeno.ui.base.BaseDialog;

public class TimeSelectionDialog {
    /**
     * 弹出层对象
     */
    private BaseDialog mDialog;
    /**
     * Only one of these three host fields is non-null for any instance, depending on the
     * constructor used.
     */
    public HouseListFragment fragment;
    public AccessRecordsActivity accessRecordsActivity;
    public WaterElectricityFragment waterElectricityFragment;

    public TimeSelectionDialog(HouseListFragment fragment) {
        this.fragment = fragment;
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_time_selection, null);
        mDialog = new BaseDialog.Builder(fragment.getActivity()).setView(view).setGravity(Gravity.BOTTOM).create();
        // The dialog is not made cancelable here, unlike the picker dialogs.
        initView(view);
    }

    /**
     * Here the activity is its own context, so getActivity() is not needed.
     */
    public TimeSelectionDialog(AccessRecordsActivity accessRecordsActivity) {
        this.accessRecordsActivity = accessRecordsActivity;
        View view = LayoutInflater.from(accessRecordsActivity).inflate(R.layout.dialog_time_selection, null);
        mDialog = new BaseDialog.Builder(accessRecordsActivity).setView(view).setGravity(Gravity.BOTTOM).create();
        initView(view);
    }


    /**
     * Same flow as the HouseListFragment constructor, but the host is stored in
     * waterElectricityFragment.
     */
    public TimeSelectionDialog(WaterElectricityFragment waterElectricityFragment) {
        this.waterElectricityFragment = waterElectricityFragment;
        View view = LayoutInflater.from(waterElectricityFragment.getActivity()).inflate(R.layout.dialog_time_selection, null);
        mDialog = new BaseDialog.Builder(waterElectricityFragment.getActivity()).setView(view).setGravity(Gravity.BOTTOM).create();
        initView(view);
    }

    private void initView(View view) {
        // 取消
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();

            }
        });
        // A new adapter is made per dialog, and it is tied to this instance.
        TimeSelectionBaseAdapter timeSelectionBaseAdapter = new TimeSelectionBaseAdapter(this);
        ((ListView) view.findViewById(R.id.lvListView)).setAdapter(timeSelectionBaseAdapter);
    }


    /**
     * 关闭 弹出层
     */
    public void cancel() {
        // Dismissing also nulls mDialog, so this instance can only be shown once.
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
