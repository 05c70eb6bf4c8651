/*
 * Loads the picture selector's images with Glide through one shared engine that createGlideEngine
 * hands out. Full-size loads go straight into the view at Glide's default size. Folder covers and
 * grid cells are centre-cropped to fixed pixel sizes, so the lists decode small thumbnails rather
 * than whole photos.
 */
package com.callelia.xia.until;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The picture selector's image loading, on Glide.
 */
public class GlideEngine implements ImageEngine {
    /**
     * The engine keeps no state of its own, so one instance can serve every caller.
     */
    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // asBitmap makes an animated source show as a still frame on the folder cover, and
        // override(180, 180) decodes it at that pixel size.
        Glide.with(context).asBitmap().load(url).apply(new RequestOptions().centerCrop().override(180, 180)).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells get 200×200 pixel thumbnails without asBitmap, so animated sources keep
        // playing in the grid.
        Glide.with(context).load(url).apply(new RequestOptions().centerCrop().override(200, 200)).into(imageView);
    }
}
