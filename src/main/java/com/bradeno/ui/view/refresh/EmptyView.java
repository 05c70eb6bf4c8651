/*
 * Shows an empty-data placeholder made of an icon and a tip text, inflated from comm_view_empty
 * into this layout and filled by showEmptyView.
 */
package com.bradeno.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradeno.common.R;

/**
 * 通用刷新列表的空数据提示View
 */
public class EmptyView extends RelativeLayout {

    private TextView tv_tip;

    private ImageView iv_icon;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A RelativeLayout skips its own onDraw by default, so this turns drawing back on for the
        // view.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.comm_view_empty, this, true);
        tv_tip = findViewById(R.id.tv_tip);
        iv_icon = findViewById(R.id.iv_icon);
    }

    /**
     * 显示空数据View
     * @param icon 图标
     * @param tip 提示内容
     */
    public void showEmptyView(int icon, String tip){
        iv_icon.setVisibility(View.VISIBLE);
        // -1 selects the built-in empty icon, 0 hides the icon entirely, and any other value is
        // used as a drawable resource id.
        if (icon == -1) {
            iv_icon.setImageResource(R.drawable.comm_icon_empty);
        } else if (icon == 0){
            iv_icon.setVisibility(View.GONE);
        } else {
            iv_icon.setImageResource(icon);
        }
        // A null tip clears the text, so an earlier message never stays visible.
        if (tip == null) {
            tv_tip.setText("");
        } else {
            tv_tip.setText(tip);
        }
    }


}
