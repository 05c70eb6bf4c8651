/*
 * Thin wrapper over one private SharedPreferences file chosen by name. Until open is called, every
 * read returns a fallback and every write returns false. After open, each write makes an editor
 * and commits it synchronously, returning whether the commit succeeded. Calling open again rebinds
 * the wrapper to the named file.
 */
package com.bradeno.cacheData;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefAction {
    /**
     * Null until open; the fallbacks used before then differ by type: false for booleans, 0 for
     * ints, null for strings and the given default for longs.
     */
    private SharedPreferences preferences = null;

    public void open(Context context, String filename) {//打开文件
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (null != preferences) {
            return preferences.getBoolean(key, defaultValue);
        }
        return false;
    }

    public boolean putBoolean(String key, boolean value) {
        if (null != preferences) {
            // commit writes on the calling thread and reports success, where apply would return
            // without a result.
            return preferences.edit().putBoolean(key, value).commit();
        }
        return false;
    }

    public int getInt(String key, int defaultValue) {
        if (null != preferences) {
            return preferences.getInt(key, defaultValue);
        }
        return 0;
    }

    public boolean putInt(String key, int value) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            return editor.commit();
        }
        return false;
    }

    public String getString(String key, String defaultValue) {
        if (null != preferences) {
            return preferences.getString(key, defaultValue);
        }
        return null;
    }

    public boolean putString(String key, String value) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            return editor.commit();
        }
        return false;
    }

    /**
     * defaultValue must be non-null once open has run, because it is unboxed to a long.
     */
    public Long getLong(String key, Long defaultValue) {
        if (null != preferences) {
            return preferences.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * value must be non-null: putLong takes a primitive long, so a null Long throws
     * NullPointerException.
     */
    public boolean putLong(String key, Long value) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            return editor.commit();
        }
        return false;
    }

    public boolean removeKey(String key) {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            return editor.remove(key).commit();
        }

        return false;
    }

    public boolean clear() {
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            // Removes every key in this file, not only those written through this wrapper.
            return editor.clear().commit();
        }
        return false;
    }
}
