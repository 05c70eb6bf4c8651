package com.bradeno.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bradeno.BaseApplication;

/**
 * Short toasts through the application context, from any thread; a null or empty text shows nothing.
 */
public class ToastShow {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
