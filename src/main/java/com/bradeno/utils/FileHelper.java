package com.bradeno.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileHelper {

    /**
     * Writes the bitmap as a JPEG into dir under the app's cache; null when it cannot be written.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String dir) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File folder = new File(base, dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
