/*
 * Centered, cancelable prompt for a user who is not logged in. Confirm overwrites the cached
 * noLogin and token values, opens LoginActivity with the extra type set to 2, and closes; cancel
 * only closes.
 */
package com.callelia.xia.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.callelia.xia.R;
import com.callelia.xia.activity.register.LoginActivity;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseDialog;
import com.bradeno.utils.ScreenUtils;

/**
 * 描述：未登陆dialog
 */
public class NotLoginDialog {
    private BaseDialog mDialog;
    private Activity activity;

    public NotLoginDialog(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_not_login, null);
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
                cancel();
            }
        });
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both keys are overwritten before navigating, so the old token is no longer
                // cached when the login screen opens.
                CacheData.putString("noLogin", "");
                CacheData.putString("token", "");
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("type", 2);
                activity.startActivity(intent);
                cancel();
            }
        });
    }

    /**
     * Releases the reference after dismissing, so a dismissed instance cannot be shown again.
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
