/*
 * Permission arrays to pass to PermissionReq, chosen once at class load by the running SDK level.
 * BLUETOOTH adds BLUETOOTH_SCAN and BLUETOOTH_CONNECT to both location permissions on Android 12
 * and up. live pairs CAMERA with READ_MEDIA_IMAGES on Android 13 and up, else with read and write
 * external storage.
 */
package com.bradeno.checkPermission;

import android.Manifest;
import android.os.Build;

/**
 * The permission groups the screens ask for.
 */
public class Permissions {
    public static final String[] CAMERA = {Manifest.permission.CAMERA};

    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] BLUETOOTH = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] live = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
