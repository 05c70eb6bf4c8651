/*
 * Bottom sheet with a yes/no choice for whole rent, kept in isYes as 1 for yes and 2 for no.
 * Tapping an option highlights it in #2529B1 and grays the other to #121212. No highlight is
 * applied at start, although isYes starts at 1. Confirm and cancel both just dismiss the sheet; in
 * this class isYes is only written.
 */
package com.callelia.xia.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.activity.appointmentRecord.ListingRegistrationActivity;
import com.bradeno.ui.base.BaseDialog;

public class WholeRentDialog {
    /**
     * 弹出层对象
     */
    private BaseDialog mDialog;
    /**
     * Takes only the values 1 and 2, set by the tvYes and tvNo handlers.
     */
    private int isYes = 1;
    private ListingRegistrationActivity activity;

    public WholeRentDialog(ListingRegistrationActivity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_whole_rent, null);
        mDialog = new BaseDialog.Builder(activity).setView(view).setGravity(Gravity.BOTTOM).create();
        mDialog.setCancelable(true);
        initView(view);
    }

    private void initView(View view) {
        // Local views used by the anonymous handlers; they are captured because they are never
        // reassigned.
        TextView tvYes = view.findViewById(R.id.tvYes);
        TextView tvNo = view.findViewById(R.id.tvNo);
        // 取消
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();

            }
        });
        ///确定
        view.findViewById(R.id.tvDetermine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Closes without reading isYes, the same as the cancel button.
                    cancel();

            }
        });

        view.findViewById(R.id.tvYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both colors are reset on every tap, so only the tapped option stays highlighted.
                tvYes.setTextColor(Color.parseColor("#2529B1"));
                tvNo.setTextColor(Color.parseColor("#121212"));
                isYes = 1;
            }
        });
        view.findViewById(R.id.tvNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    tvYes.setTextColor(Color.parseColor("#121212"));
                    tvNo.setTextColor(Color.parseColor("#2529B1"));
                    isYes = 2;

            }
        });
    }

    /**
     * 关闭 弹出层
     */
    public void cancel() {
        // The reference is cleared on dismissal, so a closed sheet cannot be reopened from this
        // instance.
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
