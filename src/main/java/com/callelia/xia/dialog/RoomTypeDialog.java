/*
 * Bottom sheet for choosing a room type of 1, 2 or 3, started from the activity's current type.
 * The chosen option is shown in #2529B1 and the others in #121212. houseType holds the current
 * choice, while activityHouseType keeps the starting value as a lower bound. Tapping option 1 or 2
 * below that bound shows a toast and keeps the current choice. Both confirm and cancel only
 * dismiss the sheet; in this class houseType is only read by the color updates.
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
import com.bradeno.utils.ToastShow;

public class RoomTypeDialog {
    /**
     * 弹出层对象
     */
    private BaseDialog mDialog;
    private TextView tvOne, tvTwo, tvThree;
    /**
     * Current choice; it starts equal to the constructor argument and changes only through the
     * option taps.
     */
    private int houseType = 1;
    /**
     * Fixed at construction and compared by the tap handlers to block options below it; for
     * example, with a starting type of 2, option 1 is refused.
     */
    private int activityHouseType = 1;
    private ListingRegistrationActivity activity;

    public RoomTypeDialog(ListingRegistrationActivity activity, int houseType) {
        this.activity = activity;
        this.activityHouseType = houseType;
        this.houseType = houseType;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_room_type, null);
        mDialog = new BaseDialog.Builder(activity).setView(view).setGravity(Gravity.BOTTOM).create();
        mDialog.setCancelable(true);
        initView(view, houseType);
    }

    private void initView(View view, int houseType) {
        tvOne = view.findViewById(R.id.tvOne);
        tvTwo = view.findViewById(R.id.tvTwo);
        tvThree = view.findViewById(R.id.tvThree);

        // Only the matching option is recolored at start; for values outside 1 to 3, none is
        // highlighted and the layout colors remain.
        switch (houseType) {
            case 1:
                tvOne.setTextColor(houseType == 1 ? Color.parseColor("#2529B1") : Color.parseColor("#121212"));
                break;
            case 2:
                tvTwo.setTextColor(houseType == 2 ? Color.parseColor("#2529B1") : Color.parseColor("#121212"));
                break;
            case 3:
                tvThree.setTextColor(houseType == 3 ? Color.parseColor("#2529B1") : Color.parseColor("#121212"));
                break;
        }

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
                // Does the same as cancel: it only closes the sheet.
                cancel();
            }
        });

        view.findViewById(R.id.tvOne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A strict comparison, so the current lower bound itself can always be selected
                // again.
                if (activityHouseType > 1) {
                    ToastShow.show("您不能选择1室");
                } else {
                    RoomTypeDialog.this.houseType = 1;
                    updateText(RoomTypeDialog.this.houseType);
                }
            }
        });
        view.findViewById(R.id.tvTwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityHouseType > 2) {
                    ToastShow.show("您不能选择2室");
                } else {
                    RoomTypeDialog.this.houseType = 2;
                    updateText(RoomTypeDialog.this.houseType);
                }
            }
        });
        view.findViewById(R.id.tvThree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here houseType is the initView parameter, not the field. The constructor makes
                // it equal to activityHouseType, so this test is false and option 3 is always
                // accepted.
                if (activityHouseType > houseType) {

                } else {
                    RoomTypeDialog.this.houseType = 3;
                    updateText(RoomTypeDialog.this.houseType);
                }
            }
        });
    }

    private void updateText(int houseType) {
        // Repaints all three options so that exactly one is highlighted after a valid tap.
        tvOne.setTextColor(houseType == 1 ? Color.parseColor("#2529B1") : Color.parseColor("#121212"));
        tvTwo.setTextColor(houseType == 2 ? Color.parseColor("#2529B1") : Color.parseColor("#121212"));
        tvThree.setTextColor(houseType == 3 ? Color.parseColor("#2529B1") : Color.parseColor("#121212"));
    }

    /**
     * 关闭 弹出层
     */
    public void cancel() {
        // Clears mDialog after dismissal, so this instance cannot be shown again.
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
