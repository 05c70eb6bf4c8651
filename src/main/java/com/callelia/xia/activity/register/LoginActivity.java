/*
 * Password login screen with two modes held in type. The type extra, defaulting to 1, sets the
 * starting mode, and rlRegister flips it and swaps the two labels. The same type is passed to the
 * forgot-password and register screens, and it picks the login endpoint and the main screen to
 * open. tvLandlordLogin checks both fields and calls pwdLogin. On success, pwdLogin saves the
 * token, the phone and some flags in CacheData before starting the main activity. afterView
 * prefills the phone saved by the last successful login.
 */
package com.callelia.xia.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.ActivityCallback;
import com.callelia.xia.R;
import com.callelia.xia.activity.MainActivity;
import com.callelia.xia.activity.TenantMainActivity;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.LandlordAppLoginEntity;
import com.callelia.xia.rpc.params.AppLoginParams;
import com.callelia.xia.until.LoginUtil;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.ui.utils.ActivityLifeManager;
import com.bradeno.utils.ToastShow;

import retrofit2.Call;

public class LoginActivity extends BaseActivity {
    EditText etUserName;
    EditText etPassword;
    TextView tvLandlordLogin;
    TextView tvLoginInfo;

    /**
     * The initializer is replaced in onCreate by the extra, which has the same default of 1.
     */
    int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        type = getIntent().getIntExtra("type", 1);
        initView();
        afterView();
    }

    private void initView(){
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        tvLandlordLogin = findViewById(R.id.tvLandlordLogin);
        tvLoginInfo = findViewById(R.id.tvLoginInfo);
    }

   void afterView(){
        ActivityLifeManager.getInstance().finishActivityExcept(LoginActivity.class);
        // Prefills the value pwdLogin stores under "userPhone" after a successful login; it is
        // empty on first use.
        etUserName.setText(CacheData.getString("userPhone", ""));
        if(type == 1){
            tvLandlordLogin.setText("房东登录");
            tvLoginInfo.setText("租客登录");
        } else {
            tvLandlordLogin.setText("租客登录");
            tvLoginInfo.setText("房东登录");
        }

        // The listener returns false for every key, so it never consumes an event and typing works
        // as if it were absent.
        etUserName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });


    }

    public void tvForgetPassword(View view){
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        // Passes the current mode, which rlRegister may have toggled, so the next screen picks the
        // matching endpoints.
        intent.putExtra("type", type);
        startActivity(intent);
    }

    public void tvRegisterNow(View view){
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    public void rlRegister(View view){
        // Only 1 is special: 1 becomes 2, and any other value, including one from the extra,
        // becomes 1. The labels set here match those in afterView.
        if(type == 1){
            type = 2;
            tvLandlordLogin.setText("租客登录");
            tvLoginInfo.setText("房东登录");

        } else {
            type = 1;
            tvLandlordLogin.setText("房东登录");
            tvLoginInfo.setText("租客登录");
        }
    }

    public void tvLandlordLogin(View view) {
        String phone = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // The message allows a phone or ID number, so unlike the forgot-password screen there is
        // no length check.
        if (TextUtils.isEmpty(phone)) {
            ToastShow.show("请输入手机号或者身份证号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastShow.show("请输入密码");
            return;
        }

        pwdLogin(phone, password);
    }

    /**
     * 密码登录,
     * @param phone 可以是身份证号码
     */
    public void pwdLogin(final String phone, String password) {
        AppHTTPApi api = RPCApiFactory.create(AppHTTPApi.class);
        showProgress("");
        Call<AppApiResponseBase<LandlordAppLoginEntity>> call;
        // Mode 1 sends two-argument params; other modes call the tenant endpoint with an extra
        // empty third argument.
        if (type == 1) {
            call = api.appLogin(new AppLoginParams(phone, password));
        }else {
            call = api.tenantAppLogin(new AppLoginParams(phone, password, ""));
        }

        call.enqueue(new ActivityCallback<AppApiResponseBase<LandlordAppLoginEntity>>(LoginActivity.this){
            @Override
            public void onResponse(AppApiResponseBase<LandlordAppLoginEntity> appApiResponseBase) {
                super.onResponse(appApiResponseBase);
                // Needs both success and non-null data. A success with null data falls to the else
                // branch and shows the response message.
                if (appApiResponseBase.isSuccess() && appApiResponseBase.getData() != null) {
                    LandlordAppLoginEntity data = appApiResponseBase.getData();
                    // An empty token leaves any earlier cached token in place, while the phone is
                    // always overwritten.
                    if (!TextUtils.isEmpty(data.getToken()))
                        CacheData.putString("token", data.getToken());
                    CacheData.putString("userPhone", phone);

                    LoginUtil.saveLandlordInfo(data);
                    CacheData.putString("noLogin", "1");
                    // type is read when the response arrives, so toggling the mode while a request
                    // is in flight opens the main screen for the other mode. This activity is not
                    // finished; the main screen is started on top of it.
                    if(type == 1) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        CacheData.putString("jumpPage", "1");
                    }else {
                        CacheData.putString("jumpPage", "2");
                        Intent intent1 = new Intent(LoginActivity.this, TenantMainActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    ToastShow.show(appApiResponseBase.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<LandlordAppLoginEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                // Hides the progress shown before the request, whatever outcome the failed flag
                // reports.
                hideProgress();
            }
        });
    }
}
