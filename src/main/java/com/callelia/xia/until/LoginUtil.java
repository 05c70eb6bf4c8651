/*
 * Stores the login answer as Gson JSON under a single CacheData key and rebuilds it on every read.
 * Edits to a returned object are therefore not kept until saveLandlordInfo runs again. The
 * landlord and tenant getters both go through getLandlordAppLoginEntity and answer null when
 * nothing is stored.
 */
package com.callelia.xia.until;

import android.text.TextUtils;

import com.bradeno.cacheData.CacheData;
import com.callelia.xia.rpc.entity.LandlordAppLoginEntity;
import com.callelia.xia.rpc.entity.LandlordLoginEntity;
import com.callelia.xia.rpc.entity.TenantLoginEntity;
import com.google.gson.Gson;

/**
 * The login answer, kept as JSON in CacheData under the key LandlordAppLoginEntity. Each read
 * gives a fresh copy.
 */
public class LoginUtil {
    private static final Gson GSON = new Gson();

    public static void saveLandlordInfo(LandlordAppLoginEntity entity) {
        // Saving null writes an empty string, which later reads back as null, the same as a
        // removed key.
        CacheData.putString(CacheData.LandlordAppLoginEntity, entity == null ? "" : GSON.toJson(entity));
    }

    public static LandlordAppLoginEntity getLandlordAppLoginEntity() {
        String json = CacheData.getString(CacheData.LandlordAppLoginEntity, "");
        // TextUtils.isEmpty covers both the default "" and the empty string a null save leaves.
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, LandlordAppLoginEntity.class);
    }

    public static LandlordLoginEntity getLandlordLoginEntity() {
        LandlordAppLoginEntity entity = getLandlordAppLoginEntity();
        return entity == null ? null : entity.getLandlord();
    }

    public static TenantLoginEntity getTenantLoginEntity() {
        LandlordAppLoginEntity entity = getLandlordAppLoginEntity();
        return entity == null ? null : entity.getTenant();
    }

    public static void cleanLogin() {
        // After this, every getter in the class answers null until the next save.
        CacheData.removeKey(CacheData.LandlordAppLoginEntity);
    }
}
