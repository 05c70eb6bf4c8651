/*
 * Waits on the main thread, then picks the landlord or tenant home screen from the cached jumpPage
 * and noLogin strings, starts it and finishes itself so the splash leaves the back stack.
 */
package com.callelia.xia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.callelia.xia.R;
import com.bradeno.cacheData.CacheData;

/**
 * Splash screen. After 1500 ms it opens a home screen chosen from two cached strings and closes.
 */
public class StartPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);

        afterView();
    }

    void afterView(){
        init();
    }

    public void init(){
        // onCreate runs on the main thread, so Looper.myLooper() is the main looper and run() can
        // start activities directly; the runnable holds the activity until it fires.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash the user has left opens nothing.
                if (isFinishing()) {
                    return;
                }
                int type;
                String jumpPage = CacheData.getString("jumpPage","");
                String noLogin = CacheData.getString("noLogin","");
                // An empty value or "1" gives type 1; anything else gives 2. Type only counts when
                // noLogin is non-empty, since an empty noLogin opens the tenant screen whatever
                // jumpPage holds. Example: jumpPage "" with noLogin "x" opens MainActivity, and
                // jumpPage "2" with noLogin "x" opens TenantMainActivity.
                if (!TextUtils.isEmpty(jumpPage) && !TextUtils.equals(jumpPage,"1")){
                    type = 2;
                }else {
                    type = 1;
                }
                if (TextUtils.isEmpty(noLogin)){
                    Intent intent = new Intent(StartPageActivity.this,TenantMainActivity.class);
                    startActivity(intent);
                }else {//登录/注册
                    if (type == 1){//房东->进入首页
                        Intent intent = new Intent(StartPageActivity.this,MainActivity.class);
                        startActivity(intent);
                    }else {//租户->进入首页
                        Intent intent = new Intent(StartPageActivity.this,TenantMainActivity.class);
                        startActivity(intent);
                    }
                }
                finish();
            }
        },1500);
    }
}
