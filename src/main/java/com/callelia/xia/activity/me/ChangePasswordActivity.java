/*
 * Collects the old password and the new one typed twice, checks them on the device, and sends the
 * change to one of two endpoints picked by the type extra. Every entry is trimmed before the
 * checks, so leading and trailing spaces never reach the server. On success the screen closes;
 * otherwise the server's message is shown.
 */
package com.callelia.xia.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.ActivityCallback;
import com.callelia.xia.R;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.rpc.params.UpdatePasswordParams;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.utils.ToastShow;

import retrofit2.Call;

public class ChangePasswordActivity extends BaseActivity {

    EditText etOldPassword, etNewPassword, etNextPassword;
    /**
     * Read from the launching intent with a default of 0. Only 1 selects updatePassword; every
     * other value selects updatePasswordTenant.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        type = getIntent().getIntExtra("type", 0);
        initView();
    }


    private void initView() {
        etOldPassword = findViewById(R.id.etOldPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etNextPassword = findViewById(R.id.etNextPassword);
    }


    /**
     * The checks run in order and stop at the first failure, so only one message shows. For
     * example, old "a", new "b" and repeat "c" pass the empty checks and fail the match check.
     */
    public void tvSubmit(View view) {
        String old = etOldPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        String next = etNextPassword.getText().toString().trim();

        if (TextUtils.isEmpty(old)) {
            ToastShow.show("请输入原密码");
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastShow.show("请输入新密码");
        } else if (TextUtils.isEmpty(next)) {
            ToastShow.show("请再次输入新密码");
        } else if (!TextUtils.equals(next, newPassword)) {
            ToastShow.show("两次输入的密码不一致");
        } else {
            updatePassword(old, newPassword);
        }

    }

    public void updatePassword(String oldPassword, String password) {
        AppHTTPApi appHTTPApi = RPCApiFactory.create(AppHTTPApi.class);
        Call<AppApiResponseBase<EmptyEntity>> call = null;
        if (type == 1) {
            call = appHTTPApi.updatePassword(new UpdatePasswordParams(oldPassword, password),
                    CacheData.getString("token", ""));
        } else {
            call = appHTTPApi.updatePasswordTenant(new UpdatePasswordParams(oldPassword, password),
                    CacheData.getString("token", ""));
        }
        // Only a successful answer closes the screen, so after a rejection the user can correct
        // the entries and submit again.
        call.enqueue(new ActivityCallback<AppApiResponseBase<EmptyEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> result) {
                super.onResponse(result);
                if (result.isSuccess()) {
                    finish();
                } else {
                    ToastShow.show(result.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                dismiss();
            }
        });
    }
}
