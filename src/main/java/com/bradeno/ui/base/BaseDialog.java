/*
 * Builds dialogs that are full width and sit at the bottom by default, styled with my_dialog. Each
 * Builder makes its BaseDialog up front. setView and setGravity record the caller's choices, and a
 * create method then writes gravity and size into the window attributes, sets the view as content
 * and returns that dialog.
 */
package com.bradeno.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bradeno.common.R;
import com.bradeno.utils.ScreenUtils;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        // The title feature is requested here, before any content is set, as Window.requestFeature
        // requires.
        super(context, R.style.my_dialog);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        /**
         * Stays at the bottom unless setGravity is called before a create method.
         */
        private int gravity = Gravity.BOTTOM;
        private View mView;
        /**
         * The dialog this Builder configures; each Builder has its own.
         */
        private BaseDialog mDialog;

        private Context context;

        public Builder(Context context) {
            this.context = context;
            mDialog = new BaseDialog(context);
        }

        /**
         * 设置View
         */
        public Builder setView(View view) {
            mView = view;
            return this;
        }

        /**
         * 设置位置
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Every create method reconfigures and returns the same mDialog, so calling more than one
         * on a Builder changes a single dialog.
         */
        public BaseDialog create() {
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.gravity = gravity;
            // The window takes the full screen width from ScreenUtils and its height follows the
            // content; the content view gets the same width.
            lp.width = ScreenUtils.getScreenWidth(context);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setAttributes(lp);
            mDialog.setContentView(mView, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
            mDialog.getWindow().setWindowAnimations(R.style.MyDialogAnim);
            return mDialog;
        }

        /**
         * Same as create, except the window height is fixed to the given pixel value.
         */
        public BaseDialog createHeight(int height) {
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.gravity = gravity;
            lp.width = ScreenUtils.getScreenWidth(context);
            lp.height = height;
            mDialog.getWindow().setAttributes(lp);
            mDialog.setContentView(mView, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
            mDialog.getWindow().setWindowAnimations(R.style.MyDialogAnim);
            return mDialog;
        }

        public BaseDialog create(int marginDp) {
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.gravity = gravity;
            // Screen width less the margin converted by dip2px: a 1080-pixel screen and a margin
            // converting to 96 pixels gives 984. This variant sets no window animation.
            lp.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, marginDp);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setAttributes(lp);
            mDialog.setContentView(mView, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, marginDp), ViewGroup.LayoutParams.WRAP_CONTENT));
            return mDialog;
        }
    }
}
