/*
 * Lets a user reset a password by phone, either for the default mode (type 1) or for any other
 * mode, which uses the tenant-prefixed API calls. tvGetVerificationCode checks the phone and calls
 * sendPhoneCode; only a successful send disables the code button and starts a 60-second countdown.
 * tvSubmit checks all four fields before forgetPassword sends the reset request. The timer built
 * in afterViews is shared state: it must exist before any send succeeds, and onDestroy cancels it.
 * Each request shows a progress indicator that its callback's onFinish hides.
 */
package com.callelia.xia.activity.register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.ActivityCallback;
import com.callelia.xia.R;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.rpc.params.ForgetPasswordParams;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.utils.ToastShow;

import retrofit2.Call;

public class ForgetPasswordActivity extends BaseActivity {
    EditText etPhone;
    EditText etVerificationCode;
    EditText etPassword;
    EditText etNextPassword;

    TextView tvGetVerificationCode;
    private CountDownTimer timer;

    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // A missing extra defaults to 1, which selects the sendCode and forgetPassword endpoints;
        // any other value selects the tenant-prefixed ones.
        type = getIntent().getIntExtra("type", 1);
        initView();
        afterViews();
    }


    private void initView(){
        etPhone = findViewById(R.id.etPhone);
        etVerificationCode = findViewById(R.id.etVerificationCode);
        etPassword = findViewById(R.id.etPassword);
        etNextPassword = findViewById(R.id.etNextPassword);


        tvGetVerificationCode = findViewById(R.id.tvGetVerificationCode);
    }

    void afterViews(){
        // Runs 60000 ms in total and ticks every 1000 ms, so onTick shows whole seconds left:
        // 59999 ms / 1000 gives "59S". It is only built here and is started after a successful
        // send.
        timer = new CountDownTimer(60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                if (tvGetVerificationCode == null) {
                    return;
                }
                tvGetVerificationCode.setText(millisUntilFinished / 1000 + "S");
            }

            public void onFinish() {
                if (tvGetVerificationCode == null) {
                    return;
                }
                tvGetVerificationCode.setEnabled(true);
                tvGetVerificationCode.setText("获取验证码");
            }
        };

    }

    /**
     * The checks run in order and stop at the first failure with a toast. Only when all of them
     * pass is forgetPassword called, and it reads the fields again itself.
     */
    public void tvSubmit(View view){
        String phone = etPhone.getText().toString().trim();
        String codeStr = etVerificationCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String nextPassword = etNextPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastShow.show("请输入手机号");
            return;
        }
        // Only the length is checked, so any 11 characters pass; because of the trim, surrounding
        // spaces don't count.
        if (phone.length() != 11) {
            ToastShow.show("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(codeStr)) {
            ToastShow.show("请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastShow.show("请输入密码");
            return;
        }

        if (TextUtils.isEmpty(nextPassword)) {
            ToastShow.show("请再次输入密码");
            return;
        }

        // Both values are trimmed, so passwords that differ only in leading or trailing spaces
        // count as equal.
        if (!TextUtils.equals(password, nextPassword)) {
            ToastShow.show("两次输入的密码不一致");
            return;
        }

        forgetPassword();
    }

    /**
     * Uses the same phone checks as tvSubmit, so an invalid number never reaches the network.
     */
    public void tvGetVerificationCode(View view){
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastShow.show("请输入手机号码");
            return;
        }
        if (phone.length() != 11) {
            ToastShow.show("请输入11位手机号码");
            return;
        }
// 发送验证码
        sendPhoneCode(phone);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish callbacks from updating the view after the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();

        }

    }

    /**
     * 获取验证码
     */
    public void sendPhoneCode(String phone) {
        AppHTTPApi api = RPCApiFactory.create(AppHTTPApi.class);
        showProgress("");
        Call<AppApiResponseBase<EmptyEntity>> call;
        // The second argument is the same in both branches; only the endpoint changes with type.
        if (type == 1) {
            call = api.sendCode(phone, "3");
        }else {
            call = api.tenantSendCode(phone, "3");
        }

        call.enqueue(new ActivityCallback<AppApiResponseBase<EmptyEntity>>(ForgetPasswordActivity.this){
            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> appApiResponseBase) {
                super.onResponse(appApiResponseBase);
                // The button is disabled only on success, so a failed send leaves it usable for a
                // retry. The timer's onFinish enables it again.
                if (appApiResponseBase.isSuccess()) {
                    tvGetVerificationCode.setEnabled(false);
                    timer.start();
                    // 发送成功
                } else {
                    ToastShow.show(appApiResponseBase.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                // Paired with showProgress above. Hiding it here covers both outcomes reported by
                // the failed flag.
                hideProgress();
            }
        });
    }

    /**
     * 忘记密码
     */
    public void forgetPassword() {
        // The confirmation field isn't sent; it only takes part in the equality check in tvSubmit.
        String phone = etPhone.getText().toString().trim();
        String codeStr = etVerificationCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        AppHTTPApi api = RPCApiFactory.create(AppHTTPApi.class);
        showProgress("");
        Call<AppApiResponseBase<EmptyEntity>> call;
        if (type == 1) {
            call = api.forgetPassword(new ForgetPasswordParams(phone,
                    codeStr, password));
        }else {
            call = api.tenantForgetPassword(new ForgetPasswordParams(phone,
                    codeStr, password));
        }
        call.enqueue(new ActivityCallback<AppApiResponseBase<EmptyEntity>>(ForgetPasswordActivity.this) {
            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> appApiResponseBase) {
                super.onResponse(appApiResponseBase);
                if (appApiResponseBase.isSuccess()) {
                    // 密码找回成功
                    finish();
                } else {
                    ToastShow.show(appApiResponseBase.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                hideProgress();
            }
        });
    }
}
