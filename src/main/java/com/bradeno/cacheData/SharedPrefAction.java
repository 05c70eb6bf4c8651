package com.bradeno.cacheData;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper around one preferences file; every method is a no-op until open has been called.
 */
public class SharedPrefAction {
    private SharedPreferences Obj = null;

    public void open(Context context, String filename) {//打开文件
        Obj = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String filename, boolean defaultValue) {
        if (null != Obj) {
            return Obj.getBoolean(filename, defaultValue);
        }
        return false;
    }

    public boolean putBoolean(String filename, boolean value) {
        if (null != Obj) {
            // commit() writes synchronously on the calling thread and reports whether the write
            // succeeded.
            return Obj.edit().putBoolean(filename, value).commit();
        }
        return false;
    }

    public int getInt(String filename, int defaultValue) {
        if (null != Obj) {
            return Obj.getInt(filename, defaultValue);
        }
        // When not opened, getInt returns 0 and getString returns null, ignoring defaultValue;
        // getLong does return defaultValue.
        return 0;
    }

    public boolean putInt(String filename, int value) {
        if (null != Obj) {
            SharedPreferences.Editor editor = Obj.edit();
            editor.putInt(filename, value);
            return editor.commit();
        }
        return false;
    }

    public String getString(String filename, String defaultValue) {
        if (null != Obj) {
            return Obj.getString(filename, defaultValue);
        }
        return null;
    }

    public boolean putString(String filename, String value) {
        if (null != Obj) {
            SharedPreferences.Editor editor = Obj.edit();
            editor.putString(filename, value);
            return editor.commit();
        }
        return false;
    }

    public Long getLong(String filename, Long defaultValue) {
        if (null != Obj) {
            // defaultValue is unboxed here, so a null Long throws NullPointerException; putLong
            // unboxes its value the same way.
            return Obj.getLong(filename, defaultValue);
        }
        return defaultValue;
    }

    public boolean putLong(String filename, Long value) {
        if (null != Obj) {
            SharedPreferences.Editor editor = Obj.edit();
            editor.putLong(filename, value);
            return editor.commit();
        }
        return false;
    }

    public boolean removeKey(String filename) {
        if (null != Obj) {
            SharedPreferences.Editor editor = Obj.edit();
            return editor.remove(filename).commit();
        }

        return false;
    }

    public boolean clear() {
        if (null != Obj) {
            SharedPreferences.Editor editor = Obj.edit();
            // Removes every key in the file, including the encrypted string entries.
            return editor.clear().commit();
        }
        return false;
    }
}
