/*
 * Shows a bottom dialog with four house orientation labels and records the text of the one tapped
 * last in type. Each tap also passes a fixed index to update, which highlights the matching label
 * and resets the others. Both the cancel and the confirm buttons close the dialog through
 * cancel().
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

public class HouseOrientationDialog {

    /**
     * Holds the direction text of the most recently tapped label and starts with the same text as
     * the tvFaceEast option, even though no label is highlighted until the first tap.
     */
    private String type="朝东";
    private BaseDialog mDialog;
    private ListingRegistrationActivity activity;
    private String sign;
    /**
     * Kept as fields so that update can recolour all four labels from any listener.
     */
    private TextView tvFaceEast,tvFaceSouth,tvFacingWest,tvFaceNorth;

    public HouseOrientationDialog(ListingRegistrationActivity activity, String sign) {
        this.activity = activity;
        this.sign=sign;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_house_orientation, null);
        mDialog = new BaseDialog.Builder(activity)
                .setView(contentView)
                .setGravity(Gravity.BOTTOM)
                .create();
        mDialog.setCancelable(true);
        initView(contentView);
    }

    private void initView(View contentView) {
        tvFaceEast= contentView.findViewById(R.id.tvFaceEast);
        tvFaceSouth=contentView.findViewById(R.id.tvFaceSouth);
        tvFacingWest=contentView.findViewById(R.id.tvFacingWest);
        tvFaceNorth= contentView.findViewById(R.id.tvFaceNorth);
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

        // Each listener pairs its text with a fixed index: tvFaceEast 1, tvFaceSouth 2,
        // tvFacingWest 3 and tvFaceNorth 4. update relies on that mapping.
        contentView.findViewById(R.id.tvFaceEast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="朝东";
                update(1);



            }
        });
        contentView.findViewById(R.id.tvFaceSouth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="朝南";
                update(2);

            }
        });
        contentView.findViewById(R.id.tvFacingWest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="朝西";
                update(3);
            }
        });
        contentView.findViewById(R.id.tvFaceNorth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type="朝北";
                update(4);
            }
        });

    }

    /**
     * For example, update(2) colours tvFaceSouth "#2529B1" and the other three labels "#121212";
     * an index outside 1 to 4 would leave all four labels in the plain colour.
     */
    private void update(int houseOrientation) {
        tvFaceEast.setTextColor(houseOrientation==1? Color.parseColor("#2529B1"):Color.parseColor("#121212"));
        tvFaceSouth.setTextColor(houseOrientation==2?Color.parseColor("#2529B1"):Color.parseColor("#121212"));
        tvFacingWest.setTextColor(houseOrientation==3?Color.parseColor("#2529B1"):Color.parseColor("#121212"));
        tvFaceNorth.setTextColor(houseOrientation==4?Color.parseColor("#2529B1"):Color.parseColor("#121212"));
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
     * Shows only while mDialog is non-null and hidden, so repeated calls while the dialog is open
     * are ignored.
     */
    public void show() {
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
