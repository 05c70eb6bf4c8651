/*
 * Presents six fixed rent price ranges, from 全部 to 3k以上, as single-choice chips and tracks which
 * one is selected. The selected index lives in distanceType; tapping a chip stores its position
 * and redraws the list so exactly that chip is blue with white text and the rest gray. Callers
 * read the choice back through getDistanceType() and the option list through getEntities().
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

public class PriceAdapter extends BaseAdapter {
    /**
     * Filled once by addData() from the constructor; the list order fixes the index values that
     * distanceType refers to.
     */
    private List<SupportingFacilitiesEntity> entities = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Index of the selected range; starting at 0 selects 全部 before any tap.
     */
    private int distanceType = 0;

    public PriceAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        addData();
    }

    private void addData() {
        // Each option is created with false as its first argument; this adapter never changes that
        // value, since selection is tracked by distanceType.
        entities.add(new SupportingFacilitiesEntity(false,"全部"));
        entities.add(new SupportingFacilitiesEntity(false,"1k以下"));
        entities.add(new SupportingFacilitiesEntity(false,"1-1.5k"));
        entities.add(new SupportingFacilitiesEntity(false,"1.5-2k"));
        entities.add(new SupportingFacilitiesEntity(false,"2-3k"));
        entities.add(new SupportingFacilitiesEntity(false,"3k以上"));

    }

    public int getDistanceType() {
        return distanceType;
    }



    /**
     * Returns the live list, so changes made by the caller alter what the adapter shows.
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        HoldView holdView = null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_supporting_facilities, viewGroup, false);
            holdView = new HoldView(view);
        }
        holdView = (HoldView) view.getTag();
        SupportingFacilitiesEntity entity = getItem(position);
        holdView.tvSupporting.setText(entity.getSupportingName());
        // Both branches set background and text color, so a recycled chip never keeps the style of
        // its previous position.
        if (distanceType == position){
            holdView.tvSupporting.setBackgroundResource(R.drawable.bg_supporting_blue);
            holdView.tvSupporting.setTextColor(Color.parseColor("#ffffff"));
        }else{
            holdView.tvSupporting.setBackgroundResource(R.drawable.bg_supporting_gray);
            holdView.tvSupporting.setTextColor(Color.parseColor("#999999"));
        }
        holdView.tvSupporting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping position 3 (1.5-2k) sets distanceType to 3; notifyDataSetChanged then
                // rebinds every row, turning that chip blue and the previously selected one gray.
                distanceType = position;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public class HoldView {
        public TextView tvSupporting;

        public HoldView(View view) {
            this.tvSupporting = view.findViewById(R.id.tvSupporting);
            view.setTag(this);
        }
    }


}
