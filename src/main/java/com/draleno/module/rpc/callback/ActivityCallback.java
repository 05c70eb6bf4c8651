package com.draleno.module.rpc.callback;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Callback of a call made by an activity; skipped once the activity is finishing or destroyed.
 */
public class ActivityCallback<T> extends RpcCallback<T> {
    private final WeakReference<Activity> activity;

    public ActivityCallback(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    boolean isAlive() {
        Activity a = activity.get();
        return a != null && !a.isFinishing() && !a.isDestroyed();
    }

    @Override
    Context context() {
        return activity.get();
    }
}
