/*
 * Reports whether any of the given runtime permissions is not granted, checking each one against
 * the application context.
 */
package com.bradeno.checkPermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionsChecker {//用于检查权限是否被允许

    private final Context mContext;//上下文对象

    public PermissionsChecker(Context context) {//构造方法
        // The application context is kept, so the checker holds no reference to the activity that
        // created it.
        mContext = context.getApplicationContext();//获取全局的上下文对象
    }

    /**
     * Stops at the first permission that is not granted; with no arguments it returns false.
     */
    public boolean lacksPermissions(String... permissions) {//循环判断权限
        for (String permission : permissions) {
            if (lacksPermission(permission)) {//存在未授权的权限
                return true;
            }
        }
        return false;//全部已授权
    }

    private boolean lacksPermission(String permission) {
        boolean permissionState = true;
        try {
            // Only PERMISSION_DENIED counts as missing. If the check throws, permissionState stays
            // true, so that permission is treated as granted.
            permissionState = ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_DENIED;
            //权限是否已经 授权 GRANTED---授权  DENIED---拒绝
        } catch (Exception e) {
        }
        return !permissionState;
    }
}
