/*
 * Centered confirmation dialog for unbinding one entry in CheckDetailsActivity. It keeps the
 * entry's id and its list position, and on submit passes both to the activity presenter's
 * homeStateUnbing. Cancel only closes it. The id and position are fixed when the dialog is
 * constructed.
 */
package com.callelia.xia.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.callelia.xia.R;
import com.callelia.xia.activity.houseList.CheckDetailsActivity;
import com.bradeno.ui.base.BaseDialog;
import com.bradeno.utils.ScreenUtils;

public class UnbindDialog {
    private BaseDialog mDialog;
    /**
     * The id given at construction; it is passed as is, and the dialog does no check of its own on
     * it.
     */
    private String hid;
    /**
     * Sent with the id so the result can be matched to the row that opened the dialog.
     */
    private int position;
    private CheckDetailsActivity activity;

    public UnbindDialog(CheckDetailsActivity activity, String hID, int position) {
        this.activity = activity;
        this.hid = hID;
        this.position = position;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_unbind, null);
        // A 20dp value, converted to pixels, is given to create, just as in RevisedAmountDialog.
        mDialog = new BaseDialog.Builder(activity).setView(view).setGravity(Gravity.CENTER).create(ScreenUtils.dip2px(activity, 20));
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
        ///确定
        view.findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes through the activity's presenter; the dialog closes once it is
                // handed on.
                activity.presenter.homeStateUnbing(hid, position);
                cancel();
            }
        });

    }

    /**
     * 关闭 弹出层
     */
    public void cancel() {
        // Nulls mDialog after dismissing, so repeated cancel() or show() calls do nothing.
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
