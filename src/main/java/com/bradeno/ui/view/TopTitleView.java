/*
 * Title bar laid out in code inside a RelativeLayout: back text at the left, title in the centre
 * and right text at the right. Each has 14dp padding and a fixed id so layouts or code can find
 * it. Back walks the context chain to its Activity and finishes it. The right text calls the
 * callback if one is set, else does nothing. The only constructor takes an AttributeSet.
 */
package com.bradeno.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradeno.common.R;
import com.bradeno.utils.ScreenUtils;

/**
 * A title bar: back (finishes the host activity), the title, and a right text whose tap goes to
 * the RightTextClickCallBack set with setOnRightTextClick. Texts come from the attributes
 * titleText and rightText.
 */
public class TopTitleView extends RelativeLayout {

    public interface RightTextClickCallBack {
        void onBackPressedRight();
    }

    private RightTextClickCallBack callBack;

    public TopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads both texts, then recycles the TypedArray; a missing attribute gives null, shown as
        // empty text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopTitleView);
        String title = a.getString(R.styleable.TopTitleView_titleText);
        String right = a.getString(R.styleable.TopTitleView_rightText);
        a.recycle();
        int pad = ScreenUtils.dip2px(context, 14);
        setBackgroundColor(Color.WHITE);

        TextView back = text(context, "返回", pad);
        back.setId(R.id.tvTopBack);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(back, backParams);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext may be a ContextWrapper around the activity, so it is unwrapped; with
                // no Activity in the chain the tap does nothing.
                Activity activity = activity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        TextView titleView = text(context, title == null ? "" : title, pad);
        titleView.setId(R.id.tvTopTitle);
        titleView.setTextColor(Color.parseColor("#262626"));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, regardless of how wide the side texts are.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        TextView rightView = text(context, right == null ? "" : right, pad);
        rightView.setId(R.id.tvTopRight);
        rightView.setTextColor(Color.parseColor("#2529B1"));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, rightParams);
        // Looks up callBack at tap time, so setOnRightTextClick may be called after construction.
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onBackPressedRight();
                }
            }
        });
    }

    public void setOnRightTextClick(RightTextClickCallBack callBack) {
        this.callBack = callBack;
    }

    private static TextView text(Context context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * Follows getBaseContext through ContextWrappers until it finds an Activity. Returns null at
     * the first context that is not a wrapper.
     */
    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
