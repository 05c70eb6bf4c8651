/*
 * Wraps a non-cancelable Dialog holding the comm_loading_frame layout and its message text.
 * setText fills the message and shows or hides it. showWithMaskType sets window flags before
 * showing, and the dismiss listener and isShowing pass through to the dialog.
 */
package com.bradeno.ui.progresshud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradeno.common.R;
import com.bradeno.ui.progresshud.listener.OnDismissListener;

/**
 * A spinner with a message over the screen; the Black mask dims what lies below and blocks touches.
 */
public class SVProgressHUD {

    public enum SVProgressHUDMaskType {
        /**
         * Black dims what lies behind to half strength, None lets touches outside reach the
         * windows below, and Clear adds no flag of its own.
         */
        None, Clear, Black
    }

    private final Dialog dialog;
    private final TextView message;

    public SVProgressHUD(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.comm_loading_frame, null);
        message = view.findViewById(R.id.tvMsg);
        dialog = new Dialog(context, R.style.my_dialog);
        // Back press does not close it; dismissImmediately does.
        dialog.setCancelable(false);
        dialog.setContentView(view);
    }

    public void setText(String text) {
        message.setText(text);
        message.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void showWithMaskType(SVProgressHUDMaskType maskType) {
        if (dialog.getWindow() != null) {
            // Flags are only added here, so they build up across shows on the same instance.
            if (maskType == SVProgressHUDMaskType.Black) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setDimAmount(0.5f);
            } else if (maskType == SVProgressHUDMaskType.None) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            }
        }
        dialog.show();
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Hands the listener this HUD rather than the dialog.
                listener.onDismiss(SVProgressHUD.this);
            }
        });
    }

    public void dismissImmediately() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
