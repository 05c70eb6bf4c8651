/*
 * Application subclass that makes itself reachable as a static singleton as soon as its base
 * context is attached, and installs MultiDex before the superclass attach runs. On create it
 * registers ActivityLifeCallback's shared instance for activity lifecycle events. It also keeps a
 * process-wide background flag that other code sets, and creates one shared cached thread pool the
 * first time it is asked for.
 */
package com.bradeno;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.bradeno.ui.utils.ActivityLifeCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseApplication extends Application {
    private static BaseApplication instance;

    private ExecutorService executorService;
    /**
     * Static, so setInBackground and isInBackground use one value for the whole process, whichever
     * object they are reached through.
     */
    private static boolean inBackground;

    public static void setInBackground(boolean inBackground) {
        BaseApplication.inBackground = inBackground;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ActivityLifeCallback.getInstance());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Set before MultiDex and the superclass call, so getInstance returns this object from
        // here on; before attachBaseContext it returns null.
        instance = this;
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Synchronized so that concurrent first calls create a single pool; every later call returns
     * that same pool, which adds threads on demand and reuses idle ones.
     */
    public synchronized ExecutorService getDefaultExecutor() {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    //token失效操作
    public void onTokenInvalid(){


    }
}
