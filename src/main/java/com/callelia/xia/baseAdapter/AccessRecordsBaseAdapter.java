/*
 * Binds OpenRecordListEntity.Records items to list rows, writing each record's Oname, Otime and
 * Oway values into three TextViews of an item_access_records row; rows are recycled with their
 * views cached in a HoldView stored as the row tag.
 */
package com.callelia.xia.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.rpc.entity.OpenRecordListEntity;

import java.util.List;

public class AccessRecordsBaseAdapter extends BaseAdapter {

    private List<OpenRecordListEntity.Records> entities;
    private LayoutInflater layoutInflater;

    public AccessRecordsBaseAdapter(Context context, List<OpenRecordListEntity.Records> entities) {
        // The list is kept by reference; getCount reads its size on every call, so a null list
        // fails on the first layout pass.
        this.entities = entities;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public OpenRecordListEntity.Records getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_access_records, parent,false);
            // Creating the holder tags convertView with it; getTag then gives the cached views
            // whether the row is new or recycled, so findViewById runs once per row.
            new HoldView(convertView);
        }
        HoldView holdView = (HoldView) convertView.getTag();

        OpenRecordListEntity.Records records = getItem(i);
        holdView.tvName.setText(records.getOname());
        holdView.tvTime.setText(records.getOtime());
        holdView.tvOwy.setText(records.getOway());
        return convertView;
    }

    public class HoldView {

        public TextView tvName;
        public TextView tvTime;
        public TextView tvOwy;

        public HoldView(View view) {
            tvName = view.findViewById(R.id.tvName);
            tvTime = view.findViewById(R.id.tvTime);
            tvOwy = view.findViewById(R.id.tvOwy);
            view.setTag(this);
        }
    }
}
