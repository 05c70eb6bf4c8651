package com.draleno.module.rpc.callback;

import android.content.Context;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared contract of the screen callbacks: a parsed answer goes to onResponse(body), then
 * onFinish(call, false); a network or HTTP error, or an unreadable body, toasts one generic error
 * and calls onFinish(call, true). Nothing runs once the screen is gone.
 */
abstract class RpcCallback<T> implements Callback<T> {
    static final String NETWORK_ERROR = "网络异常，请稍后再试";

    abstract boolean isAlive();

    abstract Context context();

    public void onResponse(T body) {
    }

    public void onFinish(Call<T> call, boolean failed) {
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (!isAlive()) {
            return;
        }
        T body = response.body();
        if (response.isSuccessful() && body != null) {
            onResponse(body);
            onFinish(call, false);
        } else {
            fail(call);
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        if (isAlive()) {
            fail(call);
        }
    }

    private void fail(Call<T> call) {
        if (!call.isCanceled()) {
            Toast.makeText(context().getApplicationContext(), NETWORK_ERROR, Toast.LENGTH_SHORT).show();
        }
        onFinish(call, true);
    }
}
