/*
 * Shows a centered dialog for changing a room's rent and lease term, and sends the change through
 * the activity's presenter. A drop-down anchored under the deposit-method field sets both the
 * label and the type code sent with the request. Submit checks the rent first and then the login
 * password, showing a toast for the first one missing. Only a complete form calls updateRoom and
 * closes the dialog.
 */
package com.callelia.xia.dialog;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.activity.houseList.CheckDetailsActivity;
import com.bradeno.ui.base.BaseDialog;
import com.bradeno.utils.ScreenUtils;
import com.bradeno.utils.ToastShow;

/**
 * 类的功能描述：   修改租期弹框
 **/
public class ChangeLeaseDialog {
    private BaseDialog mDialog;
    private CheckDetailsActivity activity;
    private TextView tvDepositMethod;
    /**
     * Term code sent to updateRoom. The popup options set 一天 to 4, 一周 to 5, 一月 to 1, 二月 to 2 and
     * 三月 to 3. The starting value 1 is the code the 一月 option also sets.
     */
    private String type = "1";

    public ChangeLeaseDialog(CheckDetailsActivity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_change_lease, null);
        mDialog = new BaseDialog.Builder(activity).setView(view).setGravity(Gravity.CENTER)
                .create(ScreenUtils.dip2px(activity, 20));
        initView(view);
    }

    private void initView(View view) {
        final EditText etRent = view.findViewById(R.id.etRent);
        tvDepositMethod = view.findViewById(R.id.tvDepositMethod);
        final EditText etLoginPassword = view.findViewById(R.id.etLoginPassword);
        final FrameLayout flDepositMethod = view.findViewById(R.id.flDepositMethod);
        view.findViewById(R.id.flDepositMethod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click creates and shows a new popup under the field.
                getPopupWindow(flDepositMethod);
            }
        });
        // 关闭
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        view.findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both inputs are trimmed, so text made only of spaces counts as empty.
                String rent = etRent.getText().toString().trim();
                String loginPassword = etLoginPassword.getText().toString().trim();
                if (TextUtils.isEmpty(rent)) {
                    ToastShow.show("请输入房租");
                } else if (TextUtils.isEmpty(loginPassword)) {
                    ToastShow.show("请输入登录密码");
                } else {
                    // The rent goes out as the trimmed text with no numeric check here. The dialog
                    // closes right after the call returns.
                    activity.presenter.updateRoom(type, rent, loginPassword);
                    cancel();
                }
            }
        });
    }

    public void getPopupWindow(FrameLayout flDepositMethod) {
        // 用于PopupWindow的View
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.view_popup, null);
        // The popup is sized to its content, is focusable, and drops down directly under the field
        // with no offset.
        final PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new ColorDrawable(0));
        pw.setOutsideTouchable(false);
        pw.showAsDropDown(flDepositMethod, 0, 0);
        contentView.findViewById(R.id.tvOne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvDepositMethod.setText("一天");
                // Each option writes the label and its code together so the two never disagree,
                // then closes the popup.
                type = "4";
                pw.dismiss();
            }
        });
        contentView.findViewById(R.id.tvTwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvDepositMethod.setText("一周");
                type = "5";
                pw.dismiss();
            }
        });
        contentView.findViewById(R.id.tvThree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvDepositMethod.setText("一月");
                type = "1";
                pw.dismiss();
            }
        });
        contentView.findViewById(R.id.tvFour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvDepositMethod.setText("二月");
                type = "2";
                pw.dismiss();
            }
        });
        contentView.findViewById(R.id.tvFive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvDepositMethod.setText("三月");
                type = "3";
                pw.dismiss();
            }
        });
        // update runs after all option listeners are attached to the already shown popup.
        pw.update();
    }

    public void cancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Nulling the dialog makes the instance single-use: later show calls do nothing.
            mDialog = null;
        }
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
