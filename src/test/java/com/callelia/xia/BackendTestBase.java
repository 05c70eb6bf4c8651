package com.callelia.xia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import xia.backend.Backend;

/**
 * Starts the backend stand-in on a free port for each test and points xia.baseUrl at it.
 */
public abstract class BackendTestBase {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty("xia.baseUrl", backend.baseUrl());
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        System.clearProperty("xia.baseUrl");
        // The application installs the default EventBus on each start; a new test starts it again.
        java.lang.reflect.Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
