/*
 * Wraps one Dialog built from the v_dialog layout and myDialog style, created once in the
 * constructor and then shown or dismissed on demand. Whether it shows or dismisses depends on the
 * context being a FragmentActivity, and passing canBack false makes the dialog impossible to
 * cancel with back or outside taps.
 */
package com.callelia.xia.activity.scanning;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.callelia.xia.R;

/**
 * description:对话框
 */
public class DialogUtil {
	Dialog mDialog;
	boolean mCanBack = true;
	Context mContext;

	public DialogUtil(Context context) {
		this(context, true);
	}

	public DialogUtil(Context context, boolean canBack) {
		mContext = context;
		mCanBack = canBack;
		View v = LayoutInflater.from(mContext).inflate(R.layout.v_dialog, null);
		mDialog = new Dialog(mContext, R.style.myDialog);
		mDialog.setContentView(v);
		// With canBack true the Dialog keeps its default cancelable setting; only false changes
		// it.
		if (!mCanBack) {
			mDialog.setCancelable(false);
		}
	}

	public void setDialogCloseMode() {

	}

	public void showDialog() {
		// Does nothing for a non-FragmentActivity context or a finishing activity, and calling it
		// while the dialog is already showing is a no-op.
		if (mContext instanceof FragmentActivity) {
			FragmentActivity activity = (FragmentActivity) mContext;
			if (null == activity || activity.isFinishing()) {
				return;
			}
			if (null != mDialog && !mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	/**
	 * Like showDialog, but it also dismisses while the activity is finishing. A dialog built on a
	 * non-FragmentActivity context is never dismissed here.
	 */
	public void stopDialog() {
		if (mContext instanceof FragmentActivity) {
			FragmentActivity activity = (FragmentActivity) mContext;
			if (null == activity) {
				return;
			}
			if (null != mDialog && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}

	}

	public boolean isShowing() {
		return null != mDialog && mDialog.isShowing();
	}
}
