/*
 * Centered dialog that asks for a value under a caller-supplied title and hands it back to a
 * WaterElectricityFragment together with the list position it was opened for. The entered text is
 * trimmed; if it is empty, the title is shown as a toast and the dialog stays open. Otherwise the
 * fragment's setRevisedAmount receives the position, the title and the trimmed text, and the
 * dialog closes. Unlike the bottom-sheet dialogs, it does not call setCancelable.
 */
package com.callelia.xia.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.WaterElectricityFragment;
import com.bradeno.ui.base.BaseDialog;
import com.bradeno.utils.ScreenUtils;
import com.bradeno.utils.ToastShow;

public class RevisedAmountDialog {
    private BaseDialog mDialog;
    private WaterElectricityFragment fragment;
    /**
     * Passed back unchanged so the fragment can tell which entry the value belongs to.
     */
    private int position;
    private EditText etAddApartment;

    public RevisedAmountDialog(WaterElectricityFragment fragment, final String title, int position) {
        this.fragment = fragment;
        this.position = position;
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_revised_amount, null);
        // A 20dp value, converted to pixels for the screen, is passed to create.
        mDialog = new BaseDialog.Builder(fragment.getActivity()).setView(view).setGravity(Gravity.CENTER).create(ScreenUtils.dip2px(fragment.getActivity(), 20));
        initView(view,title);
    }

    private void initView(View view, final String title) {
        etAddApartment = view.findViewById(R.id.etAddApartment);
        ((TextView)view.findViewById(R.id.tvTitle)).setText(title);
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
                // Whitespace-only input counts as empty, because trim() runs before the emptiness
                // check.
                if(TextUtils.isEmpty(etAddApartment.getText().toString().trim())){
                    // The title doubles as the toast message for missing input.
                    ToastShow.show(title);
                }else{
                    // The text is trimmed again here, so "  12 " arrives as "12".
                    fragment.setRevisedAmount(position,title,etAddApartment.getText().toString().trim());
                    cancel();
                }
            }
        });

    }

    /**
     * 关闭 弹出层
     */
    public void cancel() {
        // mDialog is nulled after dismissal, which turns any later show() into a no-op.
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
