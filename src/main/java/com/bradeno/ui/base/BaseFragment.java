/*
 * Gives fragments the same plain loading dialog as the activity base class, built on the host
 * activity's window. showProgress and hideProgress post through runOnUIThread to showLoadDialog
 * and dismiss, which share the dialog field, and onDestroy dismisses it. The other lifecycle
 * overrides only call through to the superclass.
 */
package com.bradeno.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bradeno.common.R;
import com.bradeno.ui.progresshud.ProcessDlgAction;

public class BaseFragment extends Fragment {
    public Dialog dialog;
    private ProcessDlgAction processDlgAction = new ProcessDlgAction();


    public BaseFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A loading dialog still showing goes with the fragment.
        dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns the host activity, so the result is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * When the fragment is not attached the runnable is dropped. It posts to the main looper, so it
     * runs on the UI thread from whichever thread it is called.
     */
    public void runOnUIThread(Runnable runnable) {

        // Attachment is checked only when posting; the runnable may still run after the fragment
        // detaches, which is why showLoadDialog checks the activity again.
        if (getActivity() != null) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }

    }


    public void showProgress(final String msg) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                showLoadDialog(msg);
            }
        });

    }

    public void hideProgress() {

        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Closes the loading dialog on the UI thread; any error is dropped.
                    dismiss();
                } catch (Exception ex) {
                }
            }
        });


    }

    public void showLoadDialog(String msg) {

        Activity activity = getActivity();
        // Without a host activity there is no window to show in, so nothing happens.
        if (activity == null) {
            return;
        }

        try {


            // A finishing or destroyed host skips the show; isDestroyed needs API 17, hence the
            // version check.
            if (activity.isFinishing()) {
                return;
            }

            if (android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 <= android.os.Build.VERSION.SDK_INT) {
                if (activity.isDestroyed()) {
                    return;
                }
            }

            // At most one dialog is kept: the previous one is dismissed first.
            if (dialog != null) {
                dismiss();
            }
            View loadingview = LayoutInflater.from(activity).inflate(R.layout.comm_loading_frame, null);
            TextView tvmsg = loadingview.findViewById(R.id.tvMsg);
            // Without a message, tvMsg keeps the visibility the layout gives it.
            if (!TextUtils.isEmpty(msg)) {
                tvmsg.setVisibility(View.VISIBLE);
                tvmsg.setText(msg);
            }

            dialog = new Dialog(activity, R.style.my_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(loadingview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Centred, sized to the content, 90% opaque, with no dimming behind.
            WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
            layout.format = PixelFormat.TRANSPARENT;
            layout.alpha = 0.9f;
            layout.gravity = Gravity.CENTER;
            layout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(layout);

            dialog.show();

        } catch (Exception e) {

        } catch (Throwable throwable) {
            // Exceptions are swallowed; other Throwables such as Errors are rethrown.
            throw throwable;
        }
    }

    public void dismiss() {
        try {
            // Nulling the field makes later calls do nothing.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Empty hook that subclasses can override to refresh their data.
     */
    public void updateData() {

    }

}
