/*
 * Offers a fixed list of five distance ranges as selectable chips and remembers which one is
 * chosen. The selection lives only in distanceType. A tap stores that row's position and redraws
 * the list, so the chosen chip gets the selected styling and the rest get the plain styling.
 * Callers read the choice through getDistanceType, whose value is an index into getEntities.
 */
package com.callelia.xia.baseAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.rpc.entity.SupportingFacilitiesEntity;

import java.util.ArrayList;
import java.util.List;

public class DistanceAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<SupportingFacilitiesEntity> entities = new ArrayList<>();

    /**
     * Index of the selected chip. It is 0, the first entry, until a tap changes it.
     */
    private int distanceType = 0;

    public int getDistanceType() {
        return distanceType;
    }

    public DistanceAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        // The entries are built once here, so getCount is always five.
        addData();
    }

    private void addData() {
        entities.add(new SupportingFacilitiesEntity(false, "不限"));
        entities.add(new SupportingFacilitiesEntity(false, "1km以内"));
        entities.add(new SupportingFacilitiesEntity(false, "1-3km"));
        entities.add(new SupportingFacilitiesEntity(false, "3-5km"));
        entities.add(new SupportingFacilitiesEntity(false, "5km以上"));
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SupportingFacilitiesEntity> getEntities() {
        return entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public SupportingFacilitiesEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView holdView = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_supporting_facilities, parent, false);
            holdView = new HoldView(convertView);
        }
        holdView = (HoldView) convertView.getTag();

        SupportingFacilitiesEntity entity = getItem(position);
        holdView.tvSupporting.setText(entity.getSupportingName());
        // For example, after position 2 is tapped, distanceType is 2, so row 2 gets the blue
        // background and rows 0, 1, 3 and 4 get gray. Both branches set background and text
        // colour, so a recycled chip is always repainted.
        if (distanceType == position) {
            holdView.tvSupporting.setBackgroundResource(R.drawable.bg_supporting_blue);
            holdView.tvSupporting.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holdView.tvSupporting.setBackgroundResource(R.drawable.bg_supporting_gray);
            holdView.tvSupporting.setTextColor(Color.parseColor("#999999"));
        }
        holdView.tvSupporting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index changes here. The entities' boolean flags stay as they were
                // built.
                distanceType = position;
                // Without this redraw, no chip changes style until the list redraws for some other
                // reason.
                DistanceAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class HoldView {
        public TextView tvSupporting;

        public HoldView(View v) {
            tvSupporting = v.findViewById(R.id.tvSupporting);
            v.setTag(this);
        }
    }
}
