/*
 * Builds six month labels in yyyy-MM form, the current month and the five before it, and lists
 * them inside a TimeSelectionDialog. The dialog may carry any of three hosts: fragment,
 * accessRecordsActivity and waterElectricityFragment. The constructor takes its inflater from
 * whichever host is set. A tap passes the chosen label to that host's setTime and cancels the
 * dialog.
 */
package com.callelia.xia.baseAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.dialog.TimeSelectionDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeSelectionBaseAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private TimeSelectionDialog dialog;

    private List<String> times = new ArrayList<>();

    /**
     * The checks run in order and a later one overwrites an earlier one. If several hosts are set,
     * the inflater comes from waterElectricityFragment first, then accessRecordsActivity, then
     * fragment.
     */
    public TimeSelectionBaseAdapter(TimeSelectionDialog dialog) {
        this.dialog = dialog;
        if (dialog.fragment != null) {
            this.layoutInflater = LayoutInflater.from(dialog.fragment.getActivity());
        }
        if (dialog.accessRecordsActivity != null) {
            this.layoutInflater = LayoutInflater.from(dialog.accessRecordsActivity);
        }
        if (dialog.waterElectricityFragment != null) {
            this.layoutInflater = LayoutInflater.from(dialog.waterElectricityFragment.getActivity());
        }
        getTime();
    }

    @Override
    public int getCount() {
        return times.size();
    }

    /**
     * Fills times newest first. Calendar.add rolls the year back across January; for example,
     * starting at month 02 of year Y the list is Y-02, Y-01, (Y-1)-12, (Y-1)-11, (Y-1)-10,
     * (Y-1)-09.
     */
    private void getTime() {
        try {
            // Locale.US keeps the digits ASCII whatever the device locale is, so the label matches
            // the yyyy-MM pattern literally.
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM", Locale.US);
            Calendar c = Calendar.getInstance();
            Date date = new Date();
            c.setTime(date);
            times.add(formater.format(c.getTime()));

            // Five steps back plus the current month give exactly six entries, which is what
            // getCount reports.
            for (int i = 1; i <= 5; i++) {
                c.add(Calendar.MONTH, -1);
                times.add(formater.format(c.getTime()));
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public String getItem(int position) {
        return times.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_time_selection, parent, false);
            new HoldView(convertView);
        }
        HoldView holdView = (HoldView) convertView.getTag();
        holdView.tvTime.setText(getItem(position));
        // Each host that is set receives the month and cancels the dialog, so with more than one
        // set, every one of them gets the same label.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.fragment != null) {
                    dialog.fragment.setTime(getItem(position));
                    dialog.cancel();
                }
                if (dialog.accessRecordsActivity != null) {
                    dialog.accessRecordsActivity.setTime(getItem(position));
                    dialog.cancel();
                }
                if (dialog.waterElectricityFragment != null) {
                    dialog.waterElectricityFragment.setTime(getItem(position));
                    dialog.cancel();
                }
            }
        });
        return convertView;
    }

    public class HoldView {
        public TextView tvTime;

        public HoldView(View view) {
            tvTime = view.findViewById(R.id.tvTime);
            view.setTag(this);
        }
    }
}
