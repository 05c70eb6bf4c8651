/*
 * Read-only access to a SQLite address database copied from assets into the app's database folder.
 * initCopyDB copies the asset when no file is there or its user_version differs from DB_VERSION.
 * db() opens the file lazily, copying first if it is missing. Each query method runs a raw query
 * through it and maps rows into Address, AddressDetail or strings. One instance per application
 * context is kept in a static field, sharing one open database under the instance lock.
 */
package com.bradeno.utils.address;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * China's provinces, cities and districts from the database shipped in assets (address.db),
 * copied to the app's database folder on first start. Table address: address_code, address_name,
 * address_belong_code, level (2 province by short name, 3 city, 4 district). Table area_city:
 * code, province, city, region, province_help, level (3 city, 4 district).
 */
public class AddressDBHelper {
    private static final String DB_NAME = "address.db";
    /** The user_version of the shipped database; a copy of another version is replaced. */
    private static final int DB_VERSION = 1;
    private static AddressDBHelper instance;
    private final Context context;
    private SQLiteDatabase db;

    private AddressDBHelper(Context context) {
        // Keeps the application context, falling back to the given one when there is none, so the
        // static instance does not hold a screen's context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AddressDBHelper getInstance(Context context) {
        // Makes a new instance when called with a different application context.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AddressDBHelper(context);
        }
        return instance;
    }

    /**
     * Synchronized on the instance so a copy cannot overlap db() opening the file.
     */
    public synchronized void initCopyDB(Context context) {
        File file = context.getDatabasePath(DB_NAME);
        // Reading the version opens the file. A copy whose user_version is 0 while DB_VERSION is 1
        // is overwritten by the asset.
        if (file.exists() && version(file) == DB_VERSION) {
            return;
        }
        // The database folder may not exist before any database is created.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[16384];
            // Copies in 16 KB chunks until read reports the end.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // A failed copy throws unchecked; when db() triggers the copy, the query method that
            // called it throws too.
            throw new IllegalStateException("cannot copy the address database", e);
        }
        // Drops the cached handle so the next db() opens the copied file instead of reusing one on
        // the old file.
        db = null;
    }

    private static int version(File file) {
        // Opened read-only just for the check and closed in finally.
        SQLiteDatabase d = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return d.getVersion();
        } finally {
            d.close();
        }
    }

    private synchronized SQLiteDatabase db() {
        // Reopens if the handle was closed. The copy runs here only when the file is absent, so a
        // stale version is replaced only by calling initCopyDB directly.
        if (db == null || !db.isOpen()) {
            File file = context.getDatabasePath(DB_NAME);
            if (!file.exists()) {
                initCopyDB(context);
            }
            // Opened read-only, so the query methods cannot change it.
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        return db;
    }

    /** Provinces by short name (北京, 广东), the four municipalities first. */
    public List<Address> getProvinces() {
        List<Address> list = new ArrayList<>();
        try (Cursor c = db().rawQuery("select address_code, address_name, address_belong_code, level from address"
                + " where level = 2 order by address_code", null)) {
            while (c.moveToNext()) {
                Address a = new Address(c.getString(0), c.getString(1), c.getString(2));
                a.setLevel(c.getString(3));
                // Called on each row before the sort below, which orders by Address's own
                // comparison.
                a.sortProvince(null);
                list.add(a);
            }
        }
        // Rows arrive in code order, then are re-sorted in reverse of Address's natural order.
        Collections.sort(list, Collections.<Address>reverseOrder());
        return list;
    }

    /** The full names of a province's cities (广州市); a municipality has one, such as 北京市. */
    public Set<String> getCitysByProvince(String province) {
        Set<String> set = new LinkedHashSet<>();
        // String.valueOf turns null into the text null, since a bound argument must not be null.
        // The LinkedHashSet keeps code order and drops repeated city names.
        try (Cursor c = db().rawQuery("select city from area_city where level = 3 and province_help = ? order by code",
                new String[]{String.valueOf(province)})) {
            while (c.moveToNext()) {
                set.add(c.getString(0));
            }
        }
        return set;
    }

    public String getCodeFromCity(String province, String city) {
        try (Cursor c = db().rawQuery("select code from area_city where level = 3 and province_help = ? and city = ?",
                new String[]{String.valueOf(province), String.valueOf(city)})) {
            // First matching code, or null when province and city match no row.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public List<Address> getCountysByCityCode(String cityCode) {
        List<Address> list = new ArrayList<>();
        try (Cursor c = db().rawQuery("select address_code, address_name, address_belong_code, level from address"
                + " where level = 4 and address_belong_code = ? order by address_code", new String[]{String.valueOf(cityCode)})) {
            while (c.moveToNext()) {
                Address a = new Address(c.getString(0), c.getString(1), c.getString(2));
                a.setLevel(c.getString(3));
                list.add(a);
            }
        }
        return list;
    }

    /** The districts of a city by its full name; none for 不限 or an unknown name. */
    public List<AddressDetail> get4LevelRegionsByCity(String city) {
        List<AddressDetail> list = new ArrayList<>();
        // Matched by city name only, whatever the province, in code order.
        try (Cursor c = db().rawQuery("select code, province, city, region, province_help, level from area_city"
                + " where level = 4 and city = ? order by code", new String[]{String.valueOf(city)})) {
            while (c.moveToNext()) {
                AddressDetail d = new AddressDetail();
                d.setCode(c.getString(0));
                d.setProvince(c.getString(1));
                d.setCity(c.getString(2));
                d.setRegion(c.getString(3));
                d.setProvinceHelp(c.getString(4));
                d.setLevel(c.getString(5));
                list.add(d);
            }
        }
        return list;
    }
}
