/*
 * Builds in code a bottom dialog with a bar of cancel, title and confirm texts over two
 * PickerViews. One wheel has a row per year from startYear to endYear, the other a row per month.
 * Both start on the current year and month, the year clamped to the range. Each wheel's index
 * callback updates selectedYear or selectedMonth. Confirm closes the dialog and passes the
 * listener a Date for day 1 of that month at midnight in the default time zone.
 */
package com.bradeno.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradeno.common.R;
import com.bradeno.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A bottom dialog with year and month wheels; confirming reports the first day of that month.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Dialog dialog;
    private final TextView title;
    private final PickerView years;
    private final PickerView months;
    /**
     * Maps a wheel index back to a year: index 0 is startYear.
     */
    private final int startYear;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type, int startYear, int endYear) {
        this.startYear = startYear;
        dialog = new Dialog(context, R.style.my_dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        int pad = ScreenUtils.dip2px(context, 12);
        TextView cancel = barText(context, "取消", pad);
        title = barText(context, "", pad);
        title.setGravity(Gravity.CENTER);
        TextView confirm = barText(context, "确定", pad);
        confirm.setTextColor(Color.parseColor("#2529B1"));
        bar.addView(cancel);
        // Width 0 with weight 1 lets the title fill the space between cancel and confirm.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        int height = ScreenUtils.dip2px(context, 200);
        years = new PickerView(context);
        months = new PickerView(context);
        // Equal weights split the width between the two wheels, each 200dp tall.
        wheels.addView(years, new LinearLayout.LayoutParams(0, height, 1));
        wheels.addView(months, new LinearLayout.LayoutParams(0, height, 1));
        root.addView(wheels);

        List<String> yearTexts = new ArrayList<>();
        // Gives endYear - startYear + 1 rows; with endYear below startYear the year wheel is
        // empty.
        for (int y = startYear; y <= endYear; y++) {
            yearTexts.add(y + "年");
        }
        List<String> monthTexts = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            monthTexts.add(m + "月");
        }
        years.setData(yearTexts);
        months.setData(monthTexts);
        Calendar now = Calendar.getInstance();
        // Current year's index, clamped: a current year past endYear selects the last row, one
        // before startYear selects row 0.
        years.setSelected(Math.max(0, Math.min(endYear, now.get(Calendar.YEAR)) - startYear));
        // Calendar.MONTH is 0-based, matching the month wheel index.
        months.setSelected(now.get(Calendar.MONTH));
        // The same clamped values as the wheels, so confirming without touching a wheel reports
        // what is shown.
        selectedYear = Math.max(startYear, Math.min(endYear, now.get(Calendar.YEAR)));
        selectedMonth = now.get(Calendar.MONTH);
        years.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(PickerView view, String text) {
            }

            @Override
            public void onSelect(PickerView view, int index) {
                // Wheels report only on release; the text callback stays empty since the index is
                // enough.
                selectedYear = TimePickerView.this.startYear + index;
            }
        });
        months.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(PickerView view, String text) {
            }

            @Override
            public void onSelect(PickerView view, int index) {
                selectedMonth = index;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, whether or not one is set.
                dialog.dismiss();
                if (listener != null) {
                    Calendar c = Calendar.getInstance();
                    // clear zeroes the time of day, so the Date is midnight on day 1 in the
                    // default time zone.
                    c.clear();
                    c.set(selectedYear, selectedMonth, 1);
                    listener.onTimeSelect(c.getTime());
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Sits at the bottom across the full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.MyDialogAnim);
        }
    }

    private int selectedYear;
    /**
     * 0-based like Calendar.MONTH, passed to Calendar.set as it is.
     */
    private int selectedMonth;

    private static TextView barText(Context context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(16);
        return tv;
    }

    /** Wheels here stop at their ends; the choice is kept for the picker's API. */
    public void setCyclic(boolean cyclic) {
    }

    /**
     * Decides whether back press closes the dialog.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleTextColor(int color) {
        title.setTextColor(color);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
