/*
 * Recomputes keyboard state on every global layout of the decor view by comparing the visible
 * window frame with the root view's height. The listener is called only when that state flips.
 * Instances come from getKeyboardStateObserver, and the layout listener is never removed.
 */
package com.callelia.xia.activity.scanning;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard opens or closes: the window's visible part shrinking
 * below 80 % of the screen means the keyboard is up.
 */
public class KeyboardStateObserverUtil {

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    private final View content;
    private OnKeyboardVisibilityListener listener;
    private boolean shown;

    private KeyboardStateObserverUtil(Activity activity) {
        content = activity.getWindow().getDecorView();
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int screen = content.getRootView().getHeight();
                // With a 2000 px screen the limit is 1600: a visible height of 1400 counts as the
                // keyboard shown, and 1700 as hidden. A height of 0 before layout counts as
                // hidden.
                boolean keyboard = screen > 0 && visible.height() < screen * 0.8f;
                // While no listener is set, shown is not updated, so the first report compares
                // against the last reported state.
                if (keyboard != shown && listener != null) {
                    shown = keyboard;
                    if (keyboard) {
                        listener.onKeyboardShow();
                    } else {
                        listener.onKeyboardHide();
                    }
                }
            }
        });
    }

    public static KeyboardStateObserverUtil getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserverUtil(activity);
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }
}
