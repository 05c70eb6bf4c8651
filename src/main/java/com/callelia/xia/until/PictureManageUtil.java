/*
 * Prepares camera or gallery photos. getCameraPhotoOrientation turns the EXIF orientation tag into
 * a degree count that fits the degree argument of getBitmapFromFile. getBitmapFromFile decodes the
 * photo downsampled by a power of two and rotates it by that count.
 */
package com.callelia.xia.until;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Orientation and scaled decoding of photos before upload.
 */
public class PictureManageUtil {

    /** The rotation (0, 90, 180 or 270) that the photo's EXIF data asks for. */
    public static int getCameraPhotoOrientation(String path) {
        try {
            // Mirrored or transposed orientations, and a missing tag, fall to the default case and
            // give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF data can't be read gives 0, so its photo is decoded without
            // rotation.
            return 0;
        }
    }

    /** Decodes the photo with its longer side near maxSide at most, turned by degree. */
    public static Bitmap getBitmapFromFile(String path, int maxSide, int degree) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // The sample doubles while halving again still leaves the longer side at or above maxSide.
        // For a 4000 px side and maxSide 1000: 4000/2 and 4000/4 pass, 4000/8 = 500 fails, so
        // sample is 4 and the side decodes at 1000.
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A failed decode answers null, and degree 0 skips the extra copy.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter true smooths the pixels of the rotated copy.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
