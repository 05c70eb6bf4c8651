/*
 * Display-only rows for a list of rooms, showing occupancy text and colour, room number, village
 * name and a house-type image. Every value, including the text colour and the image resource id,
 * comes ready-made from each TenementListEntity. No row handles clicks.
 */
package com.callelia.xia.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.rpc.entity.TenementListEntity;

import java.util.List;

public class HouseDetailsBaseAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Used by reference, so the caller's changes appear after notifyDataSetChanged.
     */
    private List<TenementListEntity> listEntities;

    public HouseDetailsBaseAdapter(Context context, List<TenementListEntity> listEntities) {
        layoutInflater = LayoutInflater.from(context);
        this.listEntities = listEntities;
    }

    @Override
    public int getCount() {
        return listEntities.size();
    }

    @Override
    public TenementListEntity getItem(int position) {
        return listEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift if entries are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView holdView = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_house_details, parent, false);
            holdView = new HoldView(convertView);
        }
        // The HoldView constructor sets this tag on fresh rows, so the holder is read the same way
        // for new and recycled rows.
        holdView = (HoldView) convertView.getTag();
        TenementListEntity tenementListEntity = getItem(position);
        holdView.tvOccupancy.setText(tenementListEntity.getNum());
        // getNumInt is used as a colour value, not a count, and is passed straight to
        // setTextColor.
        holdView.tvOccupancy.setTextColor(tenementListEntity.getNumInt());
        holdView.tvRoomNumber.setText(tenementListEntity.getR_room_number());
        holdView.tvRoomName.setText(tenementListEntity.getVillageName());
        // imgType supplies a resource id, so each entity decides its own house-type icon.
        holdView.imgHouseType.setImageResource(tenementListEntity.imgType());
        return convertView;
    }

    /**
     * A private holder that stores itself as the row's tag so later binds reuse the four looked-up
     * views.
     */
    private class HoldView {
        public TextView tvOccupancy;
        public TextView tvRoomNumber;
        public TextView tvRoomName;
        public ImageView imgHouseType;

        public HoldView(View v) {
            tvOccupancy = v.findViewById(R.id.tvOccupancy);
            tvRoomNumber = v.findViewById(R.id.tvRoomNumber);
            tvRoomName = v.findViewById(R.id.tvRoomName);
            imgHouseType = v.findViewById(R.id.imgHouseType);
            v.setTag(this);
        }
    }
}
