/*
 * Adapts a list of StayInListByRoomEntity records to a list view, showing each entity's name in a
 * row inflated from popu_access_records and reusing rows through a view holder kept in the row's
 * tag.
 */
package com.callelia.xia.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.rpc.entity.StayInListByRoomEntity;

import java.util.List;

public class AccessRecordsAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied, so the caller's later changes to it appear after
     * notifyDataSetChanged.
     */
    private List<StayInListByRoomEntity>  list;

    public AccessRecordsAdapter(Context context, List<StayInListByRoomEntity> list) {
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StayInListByRoomEntity getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.popu_access_records, parent,false);
            // The holder's constructor stores itself as the row tag, so the instance need not be
            // kept here; getTag below retrieves it for new and recycled rows alike.
            new HoldView(convertView);
        }
        HoldView holdView = (HoldView) convertView.getTag();

        StayInListByRoomEntity entity = getItem(i);
        holdView.tvUserName.setText(entity.getName());
        return convertView;
    }


    public class HoldView {

        public TextView tvUserName;

        public HoldView(View view) {
            tvUserName = view.findViewById(R.id.tvUserName);
            view.setTag(this);
        }
    }
}
