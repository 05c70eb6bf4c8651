/*
 * Opens a popup of distance choices, laid out as a grid backed by a DistanceAdapter, directly
 * below a given FrameLayout. Confirm passes the adapter's current distance type to the fragment as
 * text and closes the popup; cancel only closes it.
 */
package com.callelia.xia.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.HomePageFragment;
import com.callelia.xia.baseAdapter.DistanceAdapter;
import com.callelia.xia.until.MenuGridView;

public class DistanceDialog {


    /**
     * A fresh popup and adapter are built on every call, so no selection carries over from one
     * call to the next.
     */
    public static void show(final HomePageFragment fragment, FrameLayout frameLayout) {

        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_distance, null);

        MenuGridView mvGridView = view.findViewById(R.id.mvGridView);

        final DistanceAdapter distanceAdapter=new DistanceAdapter(fragment.getActivity());
        mvGridView.setAdapter(distanceAdapter);

        // The final true makes the popup focusable, so it takes input while it is open.
        final PopupWindow pw = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置泡泡消失 点击区域消失的弹框
        pw.setOutsideTouchable(false);

        //显示更多泡泡位置
        pw.showAsDropDown(frameLayout, 0, 0);
        pw.update();

        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        view.findViewById(R.id.tvDetermine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type of 0 is sent as "9" and any other type as its decimal text; for example,
                // 0 gives "9" and 4 gives "4".
                fragment.setDistanceType(distanceAdapter.getDistanceType()==0?"9":String.valueOf(distanceAdapter.getDistanceType()));
                pw.dismiss();
            }
        });

    }
}
