/*
 * Collects permissions and a PermissionResult, then request() either reports onGranted at once or
 * registers the callback under a fresh request code and asks the system. The answer comes back
 * through the static onRequestPermissionsResult. That method removes the entry and calls onGranted
 * or onDenied. Calls go with(), then permissions() and result(), then request(). The code map and
 * counter are static, shared by all instances and guarded by locking the map.
 */
package com.bradeno.checkPermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for permissions and reports to a PermissionResult: at once when all are granted, else when
 * the user answers. A fragment asks itself and forwards the answer; on a FragmentActivity the
 * request goes through a headless fragment, so the answer arrives whether or not the screen
 * forwards onRequestPermissionsResult.
 */
public class PermissionReq {
    private static final String TAG = "PermissionReq";
    /**
     * Request code to callback, shared across instances. An entry lives from request() until its
     * answer arrives, and a null callback is stored too, so its answer is still consumed.
     */
    private static final Map<Integer, PermissionResult> pending = new HashMap<>();
    /**
     * Starts at 100 and grows by one for each request sent to the system; codes are not reused.
     */
    private static int nextCode = 100;

    private final Activity activity;
    private final Fragment fragment;
    /**
     * Empty by default, so request() has an array to pass if permissions() is never called.
     */
    private String[] permissions = new String[0];
    private PermissionResult result;

    private PermissionReq(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PermissionReq with(@NonNull Activity activity) {
        return new PermissionReq(activity, null);
    }

    public static PermissionReq with(@NonNull Fragment fragment) {
        // requireActivity throws if the fragment is not attached, so build the request only once
        // it is.
        return new PermissionReq(fragment.requireActivity(), fragment);
    }

    public PermissionReq permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionReq result(PermissionResult result) {
        this.result = result;
        return this;
    }

    public void request() {
        // Below Android 6.0 permissions are granted at install, so granted is reported at once;
        // the same happens when lacksPermissions finds none missing. No request code is taken on
        // this path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || !new PermissionsChecker(activity).lacksPermissions(permissions)) {
            if (result != null) {
                result.onGranted();
            }
            return;
        }
        int code;
        synchronized (pending) {
            // Taking and storing the code under one lock keeps two requests from getting the same
            // code.
            code = nextCode++;
            pending.put(code, result);
        }
        if (fragment != null) {
            // The fragment's own onRequestPermissionsResult receives the answer and must pass it
            // to the static method below.
            fragment.requestPermissions(permissions, code);
        } else if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            // Reuses the headless fragment left by an earlier request on this activity, so only
            // one is ever added. commitNow attaches it before requestPermissions is called on it.
            RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            }
            fragment.requestPermissions(permissions, code);
        } else {
            // For a plain Activity the answer reaches the activity's own
            // onRequestPermissionsResult, which must call the static method below or the callback
            // stays pending.
            ActivityCompat.requestPermissions(activity, permissions, code);
        }
    }

    /** Delivers an answer; an answer that is not pending here is ignored. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionResult result;
        synchronized (pending) {
            if (!pending.containsKey(requestCode)) {
                return;
            }
            result = pending.remove(requestCode);
        }
        // A request made without result() has still used up its entry; there is no one to report
        // to.
        if (result == null) {
            return;
        }
        // An empty grantResults counts as denied; otherwise every entry must be granted, e.g.
        // {GRANTED, DENIED} ends in onDenied.
        boolean granted = grantResults.length > 0;
        for (int g : grantResults) {
            granted &= g == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            result.onGranted();
        } else {
            result.onDenied();
        }
    }

    /** Receives the answers of the requests it makes. */
    public static class RequestFragment extends Fragment {
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
