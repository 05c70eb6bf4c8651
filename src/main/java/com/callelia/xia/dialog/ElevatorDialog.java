/*
 * Shows a bottom dialog with a yes option and a no option and records the last one tapped in
 * isYes. Tapping an option gives it the highlight colour and gives the other option the plain
 * colour. Both the cancel and the confirm buttons close the dialog through cancel().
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

public class ElevatorDialog {

    /**
     * 1 after tvYes is tapped and 2 after tvNo; it starts at 1 while the labels keep their layout
     * colours.
     */
    private int isYes = 1;
    private BaseDialog mDialog;
    private ListingRegistrationActivity activity;

    public ElevatorDialog(ListingRegistrationActivity activity) {
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_elevator, null);
        mDialog = new BaseDialog.Builder(activity)
                .setView(contentView)
                .setGravity(Gravity.BOTTOM)
                .create();
        mDialog.setCancelable(true);
        initView(contentView);
    }

    private void initView(View contentView) {
        // These locals are captured by the anonymous listeners below, which needs them to be
        // effectively final.
        TextView tvYes = contentView.findViewById(R.id.tvYes);
        TextView tvNo = contentView.findViewById(R.id.tvNo);
        contentView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        contentView.findViewById(R.id.tvDetermine).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();

            }
        });
        contentView.findViewById(R.id.tvYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two options are recoloured as a pair, so exactly one of them carries
                // "#2529B1" after any tap.
                tvYes.setTextColor(Color.parseColor("#2529B1"));
                tvNo.setTextColor(Color.parseColor("#121212"));
                isYes = 1;

            }
        });
        contentView.findViewById(R.id.tvNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvYes.setTextColor(Color.parseColor("#121212"));
                tvNo.setTextColor(Color.parseColor("#2529B1"));
                isYes = 2;
            }
        });
    }


    /**
     * mDialog is set to null after dismissal, so this instance cannot be shown again.
     */
    public void cancel() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Shows only while mDialog is non-null and hidden; after cancel() it does nothing.
     */
    public void show() {
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
