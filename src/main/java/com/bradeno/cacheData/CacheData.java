/*
 * Static front over one SharedPrefAction bound to a single private preferences file. open must run
 * first: it binds the file and sets the key that putString and getString use to DES-encrypt
 * non-empty strings before storing and to decrypt them on read. Booleans, ints, longs, removal and
 * clearing pass straight through without encryption. Both string methods are synchronized on the
 * class and swallow any exception.
 */
package com.bradeno.cacheData;

import android.content.Context;
import android.text.TextUtils;

import com.bradeno.encryption.DES;

public class CacheData {
    /**
     * 保存数据的文件名称
     */
    public static final String saveDataGrobalFileName = "FENGBAOCACHEDATA";    //数据存放文件名称

    /**
     * Assigned once here and never reassigned, so the null checks below always pass; before open
     * the wrapped preferences are null and SharedPrefAction's own fallbacks are returned.
     */
    private static SharedPrefAction sharedPrefAction = new SharedPrefAction();
    public static final String jumpPage = "jumpPage";   //跳转标志
    public final static String token = "token";
    public final static String userPhone = "userPhone";
    public final static String noLogin = "noLogin";
    public static final String LandlordAppLoginEntity = "LandlordAppLoginEntity";
    /**
     * 加密key
     */
    private static String desKey;

    public static void open(Context context) {//打开数据保存文件
        sharedPrefAction.open(context, saveDataGrobalFileName);
        desKey = "CHANGEME";
    }

    /**
     * Before open this gives false from SharedPrefAction, whatever defaultValue is.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {//获取文件里面的boolean值
        if (null != sharedPrefAction) {
            return sharedPrefAction.getBoolean(key, defaultValue);
        }
        return false;
    }

    public static boolean putBoolean(String key, boolean value) {//写入boolean值到文件
        if (null != sharedPrefAction) {
            return sharedPrefAction.putBoolean(key, value);
        }
        return false;
    }

    /**
     * An empty or absent stored value returns defaultValue without decrypting, and so does a call
     * before open, because the wrapper returns null. If decryption throws, the exception is
     * swallowed and "" is returned, not defaultValue.
     */
    public synchronized static String getString(String key, String defaultValue) {//获取文件里面String值
        String value = "";
        try {
            if (null != sharedPrefAction) {
                if (TextUtils.isEmpty(sharedPrefAction.getString(key, ""))) {
                    return defaultValue;
                }
                value = DES.decryptDES(sharedPrefAction.getString(key, ""), desKey);
            }
        } catch (Exception ex) {
        }
        return value;
    }

    /**
     * Before open this gives 0 from SharedPrefAction rather than defaultValue.
     */
    public static int getInt(String key, int defaultValue) {//获取文件里面int值
        if (null != sharedPrefAction) {
            return sharedPrefAction.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean putInt(String key, int value) {//写入int值到文件
        if (null != sharedPrefAction) {
            return sharedPrefAction.putInt(key, value);
        }
        return false;
    }

    /**
     * A null or empty value is stored as plain "", which getString reads back as its default; for
     * example, putString(token, null) followed by getString(token, "x") gives "x". If encryption
     * throws, nothing is written and false is returned.
     */
    public synchronized static boolean putString(String key, String value) {//写入String值到文件
        boolean res = false;
        try {
            if (null != sharedPrefAction) {
                if (TextUtils.isEmpty(value)) {
                    res = sharedPrefAction.putString(key, "");
                } else {
                    res = sharedPrefAction.putString(key, DES.encryptDES(value, desKey));
                }
            }
        } catch (Exception ex) {
        }
        return res;
    }

    public static boolean removeKey(String key) {//移除指定的key
        if (null != sharedPrefAction) {
            return sharedPrefAction.removeKey(key);
        }

        return false;
    }

    /**
     * Before open defaultValue comes back unchanged; after open a null default is unboxed and
     * throws NullPointerException.
     */
    public static Long getLong(String key, Long defaultValue) {//获取文件中Long值
        if (null != sharedPrefAction) {
            return sharedPrefAction.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean putLong(String key, Long value) {//写入Long值到文件
        if (null != sharedPrefAction) {
            return sharedPrefAction.putLong(key, value);
        }
        return false;
    }

    /**
     * Removes every key in the file, encrypted strings included, and commits before returning.
     */
    public static boolean clear() {//清楚保存的文件数据
        if (null != sharedPrefAction) {
            return sharedPrefAction.clear();
        }
        return false;
    }
}
