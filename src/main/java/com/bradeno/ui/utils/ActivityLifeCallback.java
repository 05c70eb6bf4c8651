/*
 * Lifecycle callbacks to register on the Application. Each created activity is added to
 * ActivityLifeManager and removed when destroyed. Started activities are counted so the
 * application's background flag turns on when none is started.
 */
package com.bradeno.ui.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bradeno.BaseApplication;

/**
 * Keeps ActivityLifeManager's list of live activities and the application's background flag.
 */
public class ActivityLifeCallback implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifeCallback INSTANCE = new ActivityLifeCallback();
    private int started;

    public static Application.ActivityLifecycleCallbacks getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityLifeManager.getInstance().add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        BaseApplication.setInBackground(false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero so an unmatched stop cannot go negative. The flag turns on only when the
        // count reaches 0, e.g. A started, B started, A stopped leaves 1, still foreground.
        started = Math.max(0, started - 1);
        BaseApplication.setInBackground(started == 0);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityLifeManager.getInstance().remove(activity);
    }
}
