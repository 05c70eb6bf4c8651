/*
 * Bottom sheet offering three choices: take a photo, pick from the album, or cancel. Each of the
 * three buttons first calls the matching method on the PhotoAndAlbumsInterface, if one is set, and
 * then dismisses the sheet. The listener therefore runs while the dialog is still showing. The two
 * constructors differ only in whether the sheet is cancelable.
 */
package com.callelia.xia.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.callelia.xia.R;
import com.callelia.xia.until.PhotoAndAlbumsInterface;
import com.bradeno.ui.base.BaseDialog;

/**
 * 描述：拍照相册选择dialog
 */
public class PhotoAlbumsDialog implements View.OnClickListener {
    private BaseDialog mDialog;
    /**
     * Optional. If it is never set, the buttons still close the sheet but notify no one.
     */
    private PhotoAndAlbumsInterface photoAndAlbumsInterface;

    public void setPhotoAndAlbumsInterface(PhotoAndAlbumsInterface photoAndAlbumsInterface) {
        this.photoAndAlbumsInterface = photoAndAlbumsInterface;
    }

    public PhotoAlbumsDialog(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_photo_albums, null);
        mDialog = new BaseDialog.Builder(activity)
                .setView(view)
                .setGravity(Gravity.BOTTOM)
                .create();
        mDialog.setCancelable(true);
        initView(view);
    }

    /**
     * Same as the one-argument constructor, except that cancelability comes from isCancelable
     * instead of being fixed to true.
     */
    public PhotoAlbumsDialog(Activity activity, boolean isCancelable) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_photo_albums, null);
        mDialog = new BaseDialog.Builder(activity)
                .setView(view)
                .setGravity(Gravity.BOTTOM)
                .create();
        mDialog.setCancelable(isCancelable);
        initView(view);
    }

    private void initView(View view) {
        view.findViewById(R.id.tvTakingPictures).setOnClickListener(PhotoAlbumsDialog.this);
        view.findViewById(R.id.tvSelectAlbum).setOnClickListener(PhotoAlbumsDialog.this);
        view.findViewById(R.id.tvCancel).setOnClickListener(PhotoAlbumsDialog.this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvTakingPictures) {
            if (photoAndAlbumsInterface != null) {
                photoAndAlbumsInterface.takingPictures();
            }
            cancel();
        } else if (view.getId() == R.id.tvSelectAlbum) {
            if (photoAndAlbumsInterface != null) {
                photoAndAlbumsInterface.selectAlbum();
            }
            cancel();
        } else if (view.getId() == R.id.tvCancel) {
            if (photoAndAlbumsInterface != null) {
                photoAndAlbumsInterface.cancel();
            }
            cancel();
        }
    }

    /**
     * Clears mDialog after dismissing, so this instance cannot be shown again.
     */
    public void cancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

}
