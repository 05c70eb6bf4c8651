/*
 * Last step of a chain of bottom-sheet pickers: it lists the names of the room entries handed over
 * by a PoliceStationDialog and keeps the row index the PickerView reports. On confirm it calls the
 * station dialog's delete(), which passes the call on to that dialog's own parent and then closes
 * the station sheet. After that it closes this sheet, so every open level is dismissed in one
 * step. The Android context comes from the parent's public activity field, so the parent must be
 * fully built before this dialog is created.
 */
package com.callelia.xia.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.callelia.xia.R;
import com.callelia.xia.activity.appointmentRecord.ListingRegistrationActivity;
import com.callelia.xia.rpc.entity.PoliceRoomEntity;
import com.bradeno.ui.base.BaseDialog;
import com.bradeno.ui.view.PickerView;

import java.util.ArrayList;
import java.util.List;

public class PoliceRoomDialog implements PickerView.onSelectListener {
    /**
     * 弹出层对象
     */
    private BaseDialog mDialog;
    /**
     * 选中 位置
     */
    public int positionRoom;
    /**
     * Filled in initView; settingRoom needs it to be set before it runs.
     */
    private PickerView pvPickerView;
    private List<PoliceRoomEntity> rooms;
    public ListingRegistrationActivity activity;
    /**
     * Parent picker in the chain; delete() is always sent here first, before this sheet closes
     * itself.
     */
    private PoliceStationDialog dialog;

    public PoliceRoomDialog(PoliceStationDialog dialog, List<PoliceRoomEntity> rooms) {
        this.activity = dialog.activity;
        this.dialog = dialog;
        this.rooms = rooms;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_province_police, null);
        // The same dialog_province_police layout serves every level of the chain, so the view ids
        // looked up below are shared across those dialogs.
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
                // 关闭整个选择链
                dialog.delete();
                // Runs after the parent chain has been told to delete; cancel() nulls mDialog, so
                // this instance cannot be shown again afterwards.
                cancel();
            }
        });
        settingRoom();
    }

    /**
     * Same teardown as the confirm button: the parents first, then this sheet.
     */
    public void delete() {
        dialog.delete();
        cancel();
    }

    @Override
    public void onSelect(PickerView view, int selectedIndex) {
        // The only place positionRoom changes, so the index always comes from the PickerView
        // callback.
        this.positionRoom = selectedIndex;
    }

    @Override
    public void onSelect(PickerView view, String selectedText) {

    }

    /**
     * 设置选项数据
     */
    private void settingRoom() {
        List<String> list = new ArrayList<>();
        for (PoliceRoomEntity entity : rooms) {
            list.add(entity.getEntityName());
        }
        pvPickerView.setData(list);
        // positionRoom is still 0 here on first build, so the first room is preselected; if the
        // user never scrolls, index 0 stays the choice.
        pvPickerView.setSelected(positionRoom);

    }

    /**
     * 关闭 弹出层
     */
    public void cancel() {
        // Dismissing also drops the reference, so later cancel() or show() calls on this instance
        // do nothing.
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
