package com.callelia.xia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import xia.backend.Backend;

/**
 * One backend stand-in for the whole run (the web page addresses are fixed when first read), on a
 * free port that xia.baseUrl points at; its data is cleared before each test.
 */
public abstract class BackendTestBase {
    protected static Backend backend;

    static {
        try {
            backend = Backend.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("xia.baseUrl", backend.baseUrl());
    }

    @Before
    public void resetBackend() {
        backend.reset();
    }

    @After
    public void resetEventBus() throws Exception {
        // The application installs the default EventBus on each start; the next test starts it again.
        java.lang.reflect.Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds: network answers arrive from other threads,
     * and the screens' short delays pass on the looper's clock, 50 ms a round.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
