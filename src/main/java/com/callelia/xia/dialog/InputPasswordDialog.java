/*
 * Shows a centered dialog with a password field. Submit trims the text and rejects empty input
 * with a toast; otherwise it hands the password to the registered InputPasswordInter and closes.
 * The callback must be set with setPasswordInter before the user submits.
 */
package com.callelia.xia.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.callelia.xia.R;
import com.bradeno.ui.base.BaseDialog;
import com.bradeno.utils.ScreenUtils;
import com.bradeno.utils.ToastShow;

/**
 * 描述：输入密码dialog
 */
public class InputPasswordDialog {
    private BaseDialog mDialog;

    public InputPasswordDialog(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_password, null);
        mDialog = new BaseDialog.Builder(activity)
                .setView(view)
                .setGravity(Gravity.CENTER)
                .create(ScreenUtils.dip2px(activity, 20));
        initView(view);
    }

    private void initView(View view) {

        // Declared final so the anonymous submit listener can read it.
        final EditText etPassword = view.findViewById(R.id.etPassword);
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        view.findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input made only of spaces counts as empty and triggers
                // the toast.
                String password = etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)){
                    ToastShow.show("请输入密码");
                }else {
                    // With no callback registered, a non-empty submit does nothing and the dialog
                    // stays open.
                    if (passwordInter!=null){
                        passwordInter.input(password);
                        cancel();
                    }
                }
            }
        });
    }

    private InputPasswordInter passwordInter;

    public  interface InputPasswordInter{
        void input(String password);
    }

    public void setPasswordInter(InputPasswordInter passwordInter){
        this.passwordInter = passwordInter;
    }

    /**
     * Drops the dialog reference after dismissing, so show on this instance has no effect
     * afterward and a new instance is needed to ask again.
     */
    public void cancel(){
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void show(){
        if (mDialog != null && !mDialog.isShowing()){
            mDialog.show();
        }
    }
}
