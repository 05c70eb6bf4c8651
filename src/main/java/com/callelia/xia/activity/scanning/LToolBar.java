package com.callelia.xia.activity.scanning;

import android.app.Activity;

/**
 * The title bar's texts of an LBaseActivity screen: left (back), title and right.
 */
public class LToolBar {
    final String leftText;
    final String title;
    final String rightText;

    public LToolBar(Activity activity, String leftText, String title, String rightText) {
        this.leftText = leftText;
        this.title = title;
        this.rightText = rightText;
    }
}
