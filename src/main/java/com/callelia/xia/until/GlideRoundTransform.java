/*
 * A Glide bitmap transformation that centre-crops the decoded image to the requested size and then
 * rounds its corners by the radius given at construction. equals, hashCode and updateDiskCacheKey
 * all derive from ID and the radius. Glide therefore treats two instances with the same radius as
 * one cache entry, and a different radius as a different entry.
 */
package com.callelia.xia.until;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Centre-crops an image and rounds its corners by the given radius in pixels.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.callelia.xia.until.GlideRoundTransform";
    private final int radius;

    /**
     * The context is not kept; only the radius affects the result.
     */
    public GlideRoundTransform(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first so the corners are rounded on the final size; rounding first would
        // let the crop cut the rounded corners away.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For a radius of 8 the digest gets the UTF-8 bytes of ID followed by "8", so changing the
        // radius yields a new disk cache key.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
