/*
 * A Robolectric test of CacheData. It checks that a stored token isn't kept verbatim in the
 * shared-preferences file, that it reads back after the store is opened again, and that an empty
 * value reads as the caller's default.
 */
package com.bradeno.cacheData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheDataTest {

    @Test
    public void tokenSurvivesReopenEncryptedAndEmptyReadsAsDefault() {
        Context context = RuntimeEnvironment.getApplication();
        CacheData.open(context);
        CacheData.putString(CacheData.token, "tok-123");
        // Reads the raw preference file directly, bypassing CacheData.
        String stored = context.getSharedPreferences(CacheData.saveDataGrobalFileName, Context.MODE_PRIVATE)
                .getString(CacheData.token, null);
        assertFalse(stored.contains("tok-123"));

        // Opening again shows that the value reads back through a freshly opened store.
        CacheData.open(context);
        assertEquals("tok-123", CacheData.getString(CacheData.token, ""));

        CacheData.putString(CacheData.token, "");
        // After storing "", getString answers the caller's default instead of the empty string.
        assertEquals("none", CacheData.getString(CacheData.token, "none"));
    }
}
