/*
 * Shows a centered confirmation dialog for the Bluetooth list screen. Confirm calls the activity's
 * readData and then closes the dialog. Cancel calls the activity's dismiss, closes the connection
 * held by the activity's helper, and then closes the dialog.
 */
package com.callelia.xia.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.callelia.xia.R;
import com.callelia.xia.activity.appointmentRecord.BluetoothListLandActivity;
import com.bradeno.ui.base.BaseDialog;
import com.bradeno.utils.ScreenUtils;

public class ConfirmSelectionDialog {
    private BaseDialog mDialog;
    private BluetoothListLandActivity activity;



    public ConfirmSelectionDialog(BluetoothListLandActivity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_confirm_selection, null);
        // create receives 20 dp converted to pixels by dip2px for the screen density.
        mDialog = new BaseDialog.Builder(activity)
                .setView(view)
                .setGravity(Gravity.CENTER)
                .create(ScreenUtils.dip2px(activity, 20));
        mDialog.setCancelable(true);
        initView(view);
    }

    private void initView(View view) {
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is fixed: the activity's dismiss runs first, then the helper's
                // connection closes, and only then does this dialog close.
                activity.dismiss();
                activity.helper.closeConnection();
                cancel();
            }
        });
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.readData();
                cancel();
            }
        });
    }

    public void cancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // After this, show does nothing, so a fresh instance is needed to ask again.
            mDialog = null;
        }
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
