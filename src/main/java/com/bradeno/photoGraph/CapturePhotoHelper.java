/*
 * Launches the camera app with ACTION_IMAGE_CAPTURE to write a new timestamped JPEG under the
 * cache's photo folder. The file is shared through a FileProvider URI with write permission. It is
 * kept in photo so the result handler for CAPTURE_PHOTO_REQUEST_CODE can read it with getPhoto,
 * and setPhoto lets the caller put it back.
 */
package com.bradeno.photoGraph;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Starts the camera app to take a photo into a new file, for request 4369.
 */
public class CapturePhotoHelper {
    public static final int CAPTURE_PHOTO_REQUEST_CODE = 4369;

    private final Activity activity;
    private File photo;

    public CapturePhotoHelper(Activity activity) {
        this.activity = activity;
    }

    public void capture() {
        File folder = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "photo");
        folder.mkdirs();
        photo = new File(folder, System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared as package name plus .fileprovider
        // whose paths cover this folder, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CAPTURE_PHOTO_REQUEST_CODE);
    }

    public File getPhoto() {
        return photo;
    }

    public void setPhoto(File photo) {
        this.photo = photo;
    }
}
