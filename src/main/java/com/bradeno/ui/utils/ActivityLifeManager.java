package com.bradeno.ui.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, in the order they were created; filled by ActivityLifeCallback.
 */
public class ActivityLifeManager {
    private static final ActivityLifeManager INSTANCE = new ActivityLifeManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityLifeManager getInstance() {
        return INSTANCE;
    }

    synchronized void add(Activity activity) {
        activities.add(activity);
    }

    synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every live activity of that class. */
    public synchronized void finishActivity(Class<?> cls) {
        for (Activity a : new ArrayList<>(activities)) {
            if (a.getClass() == cls) {
                a.finish();
            }
        }
    }

    /** Finishes every live activity but those of that class. */
    public synchronized void finishActivityExcept(Class<?> cls) {
        for (Activity a : new ArrayList<>(activities)) {
            if (a.getClass() != cls) {
                a.finish();
            }
        }
    }
}
