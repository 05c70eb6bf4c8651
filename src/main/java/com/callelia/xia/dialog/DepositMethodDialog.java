/*
 * Shows a bottom dialog with five deposit options and records the one the user taps in depositWay,
 * where 1 through 5 match tvOne through tvFive. Each tap stores its number and recolours all five
 * labels so that only the tapped one takes the highlight colour. Both the cancel and the confirm
 * buttons close the dialog through cancel().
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

public class DepositMethodDialog {

    /**
     * Starts at 1, but the labels keep their layout colours until the first tap, because update is
     * not called during construction.
     */
    private int depositWay = 1;
    private BaseDialog mDialog;
    private ListingRegistrationActivity activity;
    private String sign;
    private TextView tvOne,tvTwo,tvThree,tvFour,tvFive;

    public DepositMethodDialog(ListingRegistrationActivity activity, String sign) {
        this.activity = activity;
        this.sign=sign;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_deposit_method, null);
        mDialog = new BaseDialog.Builder(activity)
                .setView(contentView)
                .setGravity(Gravity.BOTTOM)
                .create();
        mDialog.setCancelable(true);
        initView(contentView);
    }

    private void initView(View contentView) {
        tvOne = contentView.findViewById(R.id.tvOne);
        tvTwo=contentView.findViewById(R.id.tvTwo);
        tvThree=contentView.findViewById(R.id.tvThree);
        tvFour= contentView.findViewById(R.id.tvFour);
        tvFive= contentView.findViewById(R.id.tvFive);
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

        // Each option listener stores its fixed number and then recolours every label from that
        // number.
        contentView.findViewById(R.id.tvOne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                depositWay=1;
                update(depositWay);



            }
        });
        contentView.findViewById(R.id.tvTwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                depositWay=2;
                update(depositWay);

            }
        });
        contentView.findViewById(R.id.tvThree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                depositWay=3;
                update(depositWay);
            }
        });
        contentView.findViewById(R.id.tvFour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                depositWay=4;
                update(depositWay);
            }
        });
        contentView.findViewById(R.id.tvFive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                depositWay=5;
                update(depositWay);
            }
        });

    }

    /**
     * Works from the argument, not the field; for example, update(3) colours tvThree "#2529B1" and
     * the other four labels "#121212".
     */
    private void update(int depositWay) {
        tvOne.setTextColor(depositWay==1?Color.parseColor("#2529B1"):Color.parseColor("#121212"));
        tvTwo.setTextColor(depositWay==2?Color.parseColor("#2529B1"):Color.parseColor("#121212"));
        tvThree.setTextColor(depositWay==3?Color.parseColor("#2529B1"):Color.parseColor("#121212"));
        tvFour.setTextColor(depositWay==4?Color.parseColor("#2529B1"):Color.parseColor("#121212"));
        tvFive.setTextColor(depositWay==5?Color.parseColor("#2529B1"):Color.parseColor("#121212"));
    }


    /**
     * mDialog is set to null after dismissal, so later show() calls on this instance do nothing.
     */
    public void cancel() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Shows only while mDialog is non-null and hidden, so a repeated call while the dialog is open
     * is ignored.
     */
    public void show() {
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
