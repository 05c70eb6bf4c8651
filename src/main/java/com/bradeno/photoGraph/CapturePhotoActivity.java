/*
 * Screen that exists to take one photo and hand back its path. On each resume it asks for the
 * camera permission; on a grant it has CapturePhotoHelper launch the camera, guarded by the
 * capturing flag. When the capture returns OK with a photo file, it finishes with RESULT_OK and
 * the file's absolute path under the "photoFile" extra; results from other requests and non-OK
 * results close it without setting a result here. The photo file goes into the saved instance
 * state and is given back to the helper on recreation, so a result that arrives after recreation
 * can still find it.
 */
package com.bradeno.photoGraph;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.bradeno.checkPermission.PermissionReq;
import com.bradeno.checkPermission.PermissionResult;
import com.bradeno.checkPermission.Permissions;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.utils.ToastShow;

import java.io.File;

public class CapturePhotoActivity extends BaseActivity {

    private CapturePhotoHelper mCapturePhotoHelper;
    private static final String EXTRA_RESTORE_PHOTO = "extra_restore_photo";
    private File mRestorePhotoFile;

    public CapturePhotoActivity() {
        // Built in the constructor, before onCreate, so the helper already exists when onCreate
        // restores the saved file into it.
        this.mCapturePhotoHelper = new CapturePhotoHelper(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the file saved by onSaveInstanceState, so a capture result that arrives
            // after recreation still finds its photo.
            this.mRestorePhotoFile = (File) savedInstanceState.getSerializable(EXTRA_RESTORE_PHOTO);
            if (this.mRestorePhotoFile != null) {
                this.mCapturePhotoHelper.setPhoto(this.mRestorePhotoFile);
            }
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 页面可见时回调
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen re-checks the permission and, if
        // granted, starts capture again unless the camera is already open.
        viewPermissions();
    }

    /**
     * 页面不可见时回调
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 查看权限
     */
    private void viewPermissions() {
        PermissionReq.with(this)
                .permissions(Permissions.CAMERA)
                .result(new PermissionResult() {
                    @Override
                    public void onGranted() {
                        init();
                    }

                    @Override
                    public void onDenied() {
                        // Runtime permissions start above LOLLIPOP_MR1, at API 23, so there a
                        // denial shows a toast asking the user to allow the camera and closes the
                        // screen; on older versions capture is attempted anyway.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            ToastShow.show("请您打开相机的权限，否则无法拍照");
                            finish();
                        } else {
                            init();
                        }
                    }
                })
                
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to PermissionReq so the request started in viewPermissions can
        // be resolved.
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * True from starting the camera until its result arrives, so a grant answered just before
     * onResume opens the camera once.
     */
    private boolean capturing;

    private void init() {
        if (!capturing) {
            capturing = true;
            this.mCapturePhotoHelper.capture();
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper's file, or the one restored earlier, is stored only if one exists.
        if (this.mRestorePhotoFile == null) {
            this.mRestorePhotoFile = this.mCapturePhotoHelper.getPhoto();
        }
        if (this.mRestorePhotoFile != null) {
            outState.putSerializable(EXTRA_RESTORE_PHOTO, this.mRestorePhotoFile);
        }

    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only when a saved bundle exists, so no null check is needed; it gives
        // the saved file to the helper again after onStart.
        this.mRestorePhotoFile = (File) savedInstanceState.getSerializable(EXTRA_RESTORE_PHOTO);
        if (this.mRestorePhotoFile != null) {
            this.mCapturePhotoHelper.setPhoto(this.mRestorePhotoFile);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared first so that, if the activity stays open, the next onResume can launch capture
        // again.
        capturing = false;
        // With no photo file the activity stays open and onResume starts capture again.
        if (requestCode == CapturePhotoHelper.CAPTURE_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK
                && null != this.mCapturePhotoHelper) {
            File photo = this.mCapturePhotoHelper.getPhoto();
            if (photo != null) {
                Intent intent = new Intent();
                intent.putExtra("photoFile", photo.getAbsolutePath());
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();
                return;
            }
            return;
        }
        // Any other request code, a non-OK result such as a cancelled capture, or a null helper
        // ends up here: the superclass handles the result and the activity closes without a result
        // set by this method.
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
