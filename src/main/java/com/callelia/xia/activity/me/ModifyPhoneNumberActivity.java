/*
 * Changes the bound phone number of a landlord or tenant through a verification-code flow. The
 * intent's "type" extra, default 1, picks the landlord endpoints, and any other value picks the
 * tenant ones. The user first requests a code; a successful send disables the button and starts a
 * 60-second countdown. The user then submits number and code, and a successful update finishes
 * with the new number as the result. Both requests show progress and hide it when they complete.
 */
package com.callelia.xia.activity.me;

import android.content.Intent;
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
import com.callelia.xia.rpc.params.UpdatePhoneParams;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.utils.ToastShow;

import retrofit2.Call;

/*
 * 修改绑定手机号
 * */
public class ModifyPhoneNumberActivity extends BaseActivity {
    private EditText etPhone, etVerificationCode;
    private TextView tvGetVerificationCode;
    private CountDownTimer timer;
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_number);
        // Read before countDown and any request, so both calls see the right role.
        type = getIntent().getIntExtra("type", 1);
        initView();
        countDown();
    }

    private void initView() {
        etPhone = findViewById(R.id.etPhone);
        etVerificationCode = findViewById(R.id.etVerificationCode);
        tvGetVerificationCode = findViewById(R.id.tvGetVerificationCode);
    }

    /**
     * Validation only trims and checks for emptiness and a length of exactly 11 characters;
     * content is not checked, so "1234567890a" passes.
     */
    public void tvGetVerificationCode(View view) {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastShow.show("请输入手机号码");
        } else if (phone.length() != 11) {
            ToastShow.show("请输入11位手机号码");
        } else {
            sendPhoneCode(phone);
        }
    }

    /**
     * Same phone checks as tvGetVerificationCode, plus a non-empty code; whether a code was ever
     * requested is not checked.
     */
    public void tvConfirmChanges(View view) {
        String phone = etPhone.getText().toString().trim();
        String verificationCode = etVerificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastShow.show("请输入手机号码");
        } else if (phone.length() != 11) {
            ToastShow.show("请输入11位手机号码");
        } else if (TextUtils.isEmpty(verificationCode)) {
            ToastShow.show("请输入验证码");
        } else {
            updatePhone(phone, verificationCode);
        }
    }

    /**
     * Only builds the timer; it starts in sendPhoneCode after a successful send. It runs 60000 ms
     * with 1000 ms ticks, and each tick shows whole seconds left, so 45500 ms shows "45S". On
     * finish the button is re-enabled and its label restored, allowing another request.
     */
    private void countDown() {
        timer = new CountDownTimer(60000, 1000) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from reaching the destroyed view.
        if (timer != null) {
            timer.cancel();
        }
    }

    public void sendPhoneCode(String phoneNumber) {
        AppHTTPApi appHTTPApi = RPCApiFactory.create(AppHTTPApi.class);
        Call<AppApiResponseBase<EmptyEntity>> call;
        showProgress("");
        // Both endpoints receive the same "4" argument; only the role decides which one is called.
        if (type == 1) {
            call = appHTTPApi.sendCode(phoneNumber, "4");
        } else {
            call = appHTTPApi.tenantSendCode(phoneNumber, "4");
        }
        call.enqueue(new ActivityCallback<AppApiResponseBase<EmptyEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> rpcResponse) {
                super.onResponse(rpcResponse);
                // The button is disabled only after the server accepts, so a failed send leaves it
                // usable for a retry.
                if (rpcResponse.isSuccess()) {
                    tvGetVerificationCode.setEnabled(false);
                    timer.start();
                } else {
                    ToastShow.show(rpcResponse.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                // Runs on every completion, pairing with the showProgress call above.
                ModifyPhoneNumberActivity.this.hideProgress();
            }
        });
    }

    public void updatePhone(final String phone, String verificationCode) {
        AppHTTPApi appHTTPApi = RPCApiFactory.create(AppHTTPApi.class);
        Call<AppApiResponseBase<EmptyEntity>> call;
        showProgress("");
        if (type == 1) {
            call = appHTTPApi.updateLandlordPhone(new UpdatePhoneParams(phone, verificationCode), CacheData.getString("token", ""));
        } else {
            call = appHTTPApi.updateTenantPhone(new UpdatePhoneParams(phone, verificationCode), CacheData.getString("token", ""));
        }
        call.enqueue(new ActivityCallback<AppApiResponseBase<EmptyEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> rpcResponse) {
                super.onResponse(rpcResponse);
                // The new number goes back under "phone" with RESULT_OK; a failure shows the
                // server message and keeps the screen open.
                if (rpcResponse.isSuccess()) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", phone);
                    ModifyPhoneNumberActivity.this.setResult(RESULT_OK, intent);
                    ModifyPhoneNumberActivity.this.finish();
                } else {
                    ToastShow.show(rpcResponse.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                // Runs on every completion, success or failure, pairing with the showProgress call
                // above.
                ModifyPhoneNumberActivity.this.hideProgress();
            }
        });
    }
}
