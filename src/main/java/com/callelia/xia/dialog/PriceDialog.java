/*
 * Opens a full-width drop-down popup under the given FrameLayout, with a grid of price options
 * supplied by PriceAdapter. Cancel only dismisses the popup. Confirm reads the adapter's current
 * type, turns it into a string for HomePageFragment.setPriceType, and then dismisses. Nothing is
 * kept between calls: each show() builds a new view, adapter and popup.
 */
package com.callelia.xia.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.HomePageFragment;
import com.callelia.xia.baseAdapter.PriceAdapter;
import com.callelia.xia.until.MenuGridView;

public class PriceDialog {

    public static void show(HomePageFragment fragment, FrameLayout frameLayout) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_distance, null);
        MenuGridView mvGridView = view.findViewById(R.id.mvGridView);
        // The last argument makes the popup focusable, so it takes key and touch focus while it is
        // open.
        final PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final PriceAdapter distanceAdapter = new PriceAdapter(fragment.getActivity());
        mvGridView.setAdapter(distanceAdapter);
        // Gives the popup a transparent background drawable.
        pw.setBackgroundDrawable(new ColorDrawable(0));
        pw.setOutsideTouchable(false);
        // Anchored at the frame's bottom-left corner with no offset.
        pw.showAsDropDown(frameLayout, 0, 0);
        pw.update();
        // 取消
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });// 确定
        view.findViewById(R.id.tvDetermine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A type of 0 is sent as "9"; any other value is sent as its decimal text, so 3
                // becomes "3".
                fragment.setPriceType(distanceAdapter.getDistanceType() == 0 ? "9" : ("" + distanceAdapter.getDistanceType()));
                pw.dismiss();
            }
        });
    }

}
