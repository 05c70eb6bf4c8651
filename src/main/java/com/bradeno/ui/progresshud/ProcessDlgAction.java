/*
 * Keeps at most one SVProgressHUD, which showDialog creates on first use and shows with a black
 * mask. Until dismissDialog closes the HUD and clears the field, later showDialog calls only
 * change its text, even when given another context, and setMessage does the same. isShow reports
 * whether a HUD exists and is currently showing.
 */
package com.bradeno.ui.progresshud;

import android.content.Context;

import com.bradeno.ui.progresshud.listener.OnDismissListener;

public class ProcessDlgAction {
    private onProcessDialogListener processDialogListener = null;
    private SVProgressHUD svProgressHUD = null;

    /**
     * 加载dialog
     *
     */
    public void showDialog(Context context, String message) {
        try {
            // A null context is ignored and no HUD is made.
            if (context != null) {
                if (svProgressHUD == null) {
                    svProgressHUD = new SVProgressHUD(context);
                    svProgressHUD.setText(message);
                    svProgressHUD.showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.Black);
                    // The listener registered here does nothing on dismiss.
                    svProgressHUD.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(SVProgressHUD hud) {
                        }
                    });
                } else {
                    svProgressHUD.setText(message);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载dialog
     *
     */
    public void showDialog(Context context, String message, onProcessDialogListener dismissListener) {
        try {
            if (context != null) {
                if (svProgressHUD == null) {
                    svProgressHUD = new SVProgressHUD(context);
                    svProgressHUD.setText(message);
                    svProgressHUD.showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.Black);
                    svProgressHUD.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(SVProgressHUD hud) {
                            // The HUD's dismiss callback is passed on as onCancelled only when a
                            // listener was given.
                            if (dismissListener != null) {
                                dismissListener.onCancelled();
                            }
                        }
                    });
                } else {
                    svProgressHUD.setText(message);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置dialog文字
     *
     */
    public void setMessage(String message) {
        // Does nothing when no HUD exists.
        if (svProgressHUD != null) {
            svProgressHUD.setText(message);
        }
    }

    /**
     * 关闭
     */
    public void dismissDialog() {
        try {
            if (svProgressHUD != null) {
                svProgressHUD.dismissImmediately();
                // Dropping the reference after closing means the next showDialog builds a fresh
                // HUD.
                svProgressHUD = null;
            }
        } catch (Exception e) {

        }
    }

    public boolean isShow() {
        return svProgressHUD != null && svProgressHUD.isShowing();
    }

    /**
     * 取消监听
     */
    public interface onProcessDialogListener {
        /**
         * The single callback, run when a HUD created with this listener is dismissed.
         */
        public void onCancelled();
    }
}
