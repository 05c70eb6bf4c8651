/*
 * Gives activities two kinds of loading indicator plus soft-keyboard handling. showProgress and
 * hideProgress post work to the main thread, where showLoadDialog and dismiss build and tear down
 * a plain Dialog held in the dialog field. showProgressBlock instead drives a progress HUD through
 * processDlgAction. A subclass can opt in, through isShouldHideEnabled, to closing the keyboard
 * when a touch lands outside the focused EditText; dispatchTouchEvent checks this with
 * isShouldHideInput. onDestroy closes the keyboard and both indicators.
 */
package com.bradeno.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradeno.common.R;
import com.bradeno.ui.progresshud.ProcessDlgAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseActivity extends AppCompatActivity {
    Logger mLogger = LoggerFactory.getLogger("BaseActivity");

    /**
     * Android builds activities on the main thread, and this Handler is created along with the
     * activity, so it posts to the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * The loading dialog now on screen, or null; showLoadDialog replaces it and dismiss clears it.
     */
    public Dialog dialog;
    /**
     * Owns the HUD used by showProgressBlock, kept apart from the dialog field.
     */
    private ProcessDlgAction processDlgAction = new ProcessDlgAction();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * Always posts, even when already on the UI thread, so the runnable runs after the current
     * message instead of at once.
     */
    protected void RunOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    // 关闭软键盘
    public void hideSoftInput(IBinder token) {
        // A null token is ignored; HIDE_NOT_ALWAYS hides the keyboard unless it was shown with
        // SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 开启软键盘
    public void showSoftInput(View token) {
        InputMethodManager im = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(token, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    // 显示进度条――
    public void showProgressBlock(final String msg) {
        RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the HUD exists and is showing, only its text changes; otherwise showDialog
                // runs, and that too only updates the text while a HUD object is still held.
                if (processDlgAction.isShow()) {
                        processDlgAction.setMessage(msg);
                } else {
                    processDlgAction.showDialog(BaseActivity.this, msg);
                }
            }
        });
    }

    // 显示进度条
    public void showProgress(final String msg) {
        RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted so the Dialog is built on the UI thread whatever thread called
                // showProgress.
                showLoadDialog(msg);
            }
        });
    }

    public void hideProgress() {
        RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Closes only the plain dialog; a HUD from showProgressBlock stays until
                    // onDestroy.
                    dismiss();
                } catch (Exception ex) {
                }
            }
        });
    }


    public void showLoadDialog(String msg) {
        try {

            // A finishing or destroyed activity cannot host a new dialog, so both states skip the
            // show; isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the version check.
            if (isFinishing()) {
                return;
            }

            if (android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 <= android.os.Build.VERSION.SDK_INT) {
                if (isDestroyed()) {
                    return;
                }
            }

            // Only one loading dialog is kept: an earlier one is dismissed before the field is
            // replaced.
            if (dialog != null) {
                dismiss();
            }
            View loadingview = LayoutInflater.from(this).inflate(R.layout.comm_loading_frame, null);
            TextView tvmsg = loadingview.findViewById(R.id.tvMsg);
            // A null or empty message leaves tvMsg with whatever visibility the layout gives it.
            if (!TextUtils.isEmpty(msg)) {
                tvmsg.setVisibility(View.VISIBLE);
                tvmsg.setText(msg);
            }

            dialog = new Dialog(this, R.style.my_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(loadingview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Centred, sized to the content, 90% opaque, and with no dimming of the activity
            // behind.
            WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
            layout.format = PixelFormat.TRANSPARENT;
            layout.alpha = 0.9f;
            layout.gravity = Gravity.CENTER;
            layout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(layout);

            dialog.show();

        }catch(Exception e){

        } catch (Throwable throwable) {
            // Exceptions from building or showing are dropped; any other Throwable, such as an
            // Error, is thrown on.
            throw throwable;
        }
    }

    public void dismiss() {
        try {
            // Clearing the field after dismissing makes repeated calls do nothing.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard of whatever view still has focus as the activity goes away, and
        // closes a HUD or loading dialog still showing.
        hideSoftKeyBoard(BaseActivity.this);
        processDlgAction.dismissDialog();
        dismiss();
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftKeyBoard(Activity activity) {
        //获取当前Activity上的焦点
        View localView = activity.getCurrentFocus();
        //获取输入法管理器
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (localView != null && manager != null) {
            //关闭输入法
            manager.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard check runs first and the event is then dispatched normally,
        // so the touch still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // False unless a subclass overrides it, so by default the check is skipped.
            if (isShouldHideEnabled()) {
                View v = getCurrentFocus();
                if (isShouldHideInput(v, ev)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window's views and fall back to onTouchEvent when none
        // of them consume it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside its window
     * bounds. For example, an EditText at (40, 200) sized 300 by 80 spans x 40 to 340 and y 200 to
     * 280: a touch at (100, 250) gives false and one at (100, 400) gives true. The comparisons are
     * strict, so a touch exactly on an edge counts as outside; a null or non-EditText view gives
     * false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            final int left = leftTop[0];
            final int top = leftTop[1];
            final int bottom = top + v.getHeight();
            final int right = left + v.getWidth();
            //判断手指是否在EditText上，如果不在，收起输入法
            return !((event.getX() > left) && (event.getX() < right) &&
                    (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }
    /**
     * Subclasses return true to hide the keyboard on touches outside the focused field.
     */
    protected boolean isShouldHideEnabled() {
        return false;
    }
}
