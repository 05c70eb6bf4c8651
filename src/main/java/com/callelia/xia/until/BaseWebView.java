/*
 * Sets up a WebView and connects the page's file inputs to native pickers. Both chooser hooks keep
 * the page's callback in a public field and open PhotoAlbumsDialog. Taking a picture first creates
 * the target file and keeps its Uri in imageUri, because the camera returns no data. The host
 * activity's onActivityResult must answer and clear that callback, while a cancel in the dialog
 * answers it with null here.
 */
package com.callelia.xia.until;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.callelia.xia.dialog.PhotoAlbumsDialog;

import java.io.File;

/**
 * The app's WebView: JavaScript and DOM storage on, links open inside it, and the page's file
 * chooser offers the camera (request 3322, into imageUri) or the album (request 3311). The host
 * activity answers mUploadMessage or mValueCallback from its onActivityResult.
 */
public class BaseWebView extends WebView {
    public static final int REQUEST_ALBUM = 3311;
    public static final int REQUEST_CAMERA = 3322;

    /**
     * Set by the older chooser hook and answered with a single Uri.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Set by onShowFileChooser and answered with an array or null.
     */
    public ValueCallback<Uri[]> mValueCallback;
    /**
     * Replaced by each new capture, so only the latest picture's Uri is kept.
     */
    public Uri imageUri;

    public BaseWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading here keeps every link inside this view instead of
                // handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Returning true means this code owns the callback and must answer it exactly
                // once. An unanswered callback keeps the page's file input from opening again.
                mValueCallback = callback;
                chooseFile();
                return true;
            }

            // Called by WebViews before Android 5.0.
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                mUploadMessage = callback;
                chooseFile();
            }
        });
    }

    private void chooseFile() {
        // The cast requires the view to have been built with an Activity context, and results go
        // to that activity.
        final Activity activity = (Activity) getContext();
        PhotoAlbumsDialog dialog = new PhotoAlbumsDialog(activity, false);
        dialog.setPhotoAndAlbumsInterface(new PhotoAndAlbumsInterface() {
            @Override
            public void takingPictures() {
                // The external cache can be unavailable, in which case the internal cache is used
                // instead.
                File folder = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "webPhotos");
                folder.mkdirs();
                File photo = new File(folder, System.currentTimeMillis() + ".jpg");
                // The authority must match a FileProvider declared with a path that covers this
                // folder; otherwise getUriForFile throws IllegalArgumentException.
                imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The camera app may write to the content Uri only with this grant.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, REQUEST_CAMERA);
            }

            @Override
            public void selectAlbum() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                activity.startActivityForResult(intent, REQUEST_ALBUM);
            }

            @Override
            public void cancel() {
                // Answering with null lets the page's input open again after a cancel.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (mValueCallback != null) {
                    mValueCallback.onReceiveValue(null);
                    mValueCallback = null;
                }
            }
        });
        dialog.show();
    }
}
