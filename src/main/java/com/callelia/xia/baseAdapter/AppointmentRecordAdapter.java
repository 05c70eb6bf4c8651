/*
 * Shows HomeStatusEntity entries for AppointmentRecordFragment: each row carries the entry's
 * status and one child view per person in its person list, rebuilt on every bind. Review and
 * collection buttons are shown only for the statuses that use them, and the call button dials the
 * first person whose phone is not "0".
 */
package com.callelia.xia.baseAdapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.AppointmentRecordFragment;
import com.callelia.xia.dialog.InputPasswordDialog;
import com.callelia.xia.rpc.entity.HomeStatusEntity;
import com.callelia.xia.rpc.entity.PersonListEntity;
import com.bradeno.utils.CallDialHelp;

import java.util.List;

public class AppointmentRecordAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private AppointmentRecordFragment fragment;
    private List<HomeStatusEntity> entities;

    public AppointmentRecordAdapter(AppointmentRecordFragment fragment, List<HomeStatusEntity> entities) {
        this.fragment = fragment;
        layoutInflater = LayoutInflater.from(fragment.getActivity());
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public HomeStatusEntity getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_appointment_record, parent, false);
            new HoldView(convertView);
        }
        HoldView holdView = (HoldView) convertView.getTag();

        HomeStatusEntity item = getItem(i);
        holdView.tvStatus.setText(item.gethStatus());
        // Recycled rows still hold the previous entry's person views, so they are removed before
        // the current list is added; without this, rows would pile up people while scrolling.
        holdView.layoutRecord.removeAllViews();
        // getPersonList must not be null: size() is called on it directly here, and the call
        // listener below reads it too.
        List<PersonListEntity> personListEntities = item.getPersonList();
        if (personListEntities.size() > 0) {
            for (int i1 = 0; i1 < personListEntities.size(); i1++) {
                PersonListEntity person = personListEntities.get(i1);
                // Each child is inflated against layoutRecord without attaching, then added
                // explicitly; the time shown is the entry's time, the same for every person.
                View view = layoutInflater.inflate(R.layout.item_appointment_record_ch, holdView.layoutRecord, false);
                TextView tvName = view.findViewById(R.id.tvName);
                tvName.setText(person.getNamePhone());
                TextView tvSex = view.findViewById(R.id.tvSex);
                tvSex.setText(person.getSex());
                TextView tvIdCard = view.findViewById(R.id.tvIdCard);
                tvIdCard.setText(person.getIdCard());
                TextView tvTime = view.findViewById(R.id.tvTime);
                tvTime.setText(item.getTime());
                holdView.layoutRecord.addView(view);
            }
        }
        //1，审核
        if (TextUtils.equals(item.gethStatus(), "1")) {
            holdView.tvRejectionAudit.setVisibility(View.VISIBLE);
            holdView.tvApproved.setVisibility(View.VISIBLE);
        } else {
            holdView.tvRejectionAudit.setVisibility(View.GONE);
            holdView.tvApproved.setVisibility(View.GONE);
        }

        // Only status "2" shows the confirm-collection button; other values, null included, hide
        // it, so each recycled row gets an explicit visibility.
        if (TextUtils.equals(item.gethStatus(), "2")) {
            holdView.tvConfirmCollection.setVisibility(View.VISIBLE);
        } else {
            holdView.tvConfirmCollection.setVisibility(View.GONE);
        }

        // Listeners are set on every bind so each closure captures this row's item and person list
        // rather than those of an earlier position.
        holdView.tvMakeCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first phone that is not the string "0": phones "0", "x", "y" give "x";
                // if every phone is "0" or the list is empty, an empty string reaches
                // CallDialHelp.call.
                String phone = "";
                for (int i1 = 0; i1 < personListEntities.size(); i1++) {
                    if (!TextUtils.equals("0", personListEntities.get(i1).getPhone())) {
                        phone = personListEntities.get(i1).getPhone();
                        break;
                    }
                }
                CallDialHelp.call(fragment.getActivity(), phone);
            }
        });
        holdView.tvRejectionAudit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holdView.tvApproved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holdView.tvConfirmCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an InputPasswordDialog on the fragment's Activity and registers the
                // callback that receives the entered password.
                new InputPasswordDialog(fragment.getActivity()).setPasswordInter(new InputPasswordDialog.InputPasswordInter() {
                    @Override
                    public void input(String password) {

                    }
                });
            }
        });

        return convertView;
    }


    public class HoldView {
        public TextView tvVillage;
        public TextView tvStatus;
        public LinearLayout layoutRecord;
        public TextView tvMakeCall;
        public TextView tvRejectionAudit;
        public TextView tvApproved;
        public TextView tvConfirmCollection;

        public HoldView(View view) {
            tvVillage = view.findViewById(R.id.tvVillage);
            tvStatus = view.findViewById(R.id.tvStatus);
            layoutRecord = view.findViewById(R.id.layoutRecord);
            tvMakeCall = view.findViewById(R.id.tvMakeCall);
            tvRejectionAudit = view.findViewById(R.id.tvRejectionAudit);
            tvApproved = view.findViewById(R.id.tvApproved);
            tvConfirmCollection = view.findViewById(R.id.tvConfirmCollection);

            view.setTag(this);
        }
    }
}
