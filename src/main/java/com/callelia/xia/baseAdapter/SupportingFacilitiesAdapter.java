/*
 * Shows ten facility names, all unselected at first, as tags that can be switched on and off.
 * Tapping a tag flips the selected flag of that row's entity and calls notifyDataSetChanged, so
 * getView redraws every row: a blue background with white text when selected, gray otherwise. The
 * selection is held only in the entity objects, and getEntities exposes them so the caller can
 * read the choices back.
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

public class SupportingFacilitiesAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private String sign;

    private List<SupportingFacilitiesEntity> entities = new ArrayList<>();

    public SupportingFacilitiesAdapter(Context context, String sign) {
        this.layoutInflater = LayoutInflater.from(context);
        this.sign = sign;
        addData();
    }

    /**
     * The order added here is the display order. It runs once from the constructor, so each
     * adapter starts with its own ten unselected entries.
     */
    private void addData() {
        entities.add(new SupportingFacilitiesEntity(false, "洗衣机"));
        entities.add(new SupportingFacilitiesEntity(false, "空调"));
        entities.add(new SupportingFacilitiesEntity(false, "衣柜"));
        entities.add(new SupportingFacilitiesEntity(false, "电视"));
        entities.add(new SupportingFacilitiesEntity(false, "冰箱"));
        entities.add(new SupportingFacilitiesEntity(false, "热水器"));
        entities.add(new SupportingFacilitiesEntity(false, "床"));
        entities.add(new SupportingFacilitiesEntity(false, "暖气"));
        entities.add(new SupportingFacilitiesEntity(false, "宽带"));
        entities.add(new SupportingFacilitiesEntity(false, "天然气"));
    }

    /**
     * Returns the live list, so the caller sees the current selection flags rather than a
     * snapshot.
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
        // The position also serves as the id because the list never changes after construction.
        return position;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its HoldView as its tag. Only a newly inflated row needs
        // one, and the HoldView constructor attaches itself through setTag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_supporting_facilities, parent, false);
            new HoldView(convertView);
        }
        HoldView holdView = (HoldView) convertView.getTag();
        final SupportingFacilitiesEntity entity = getItem(position);
        holdView.tvSupporting.setText(entity.getSupportingName());
        if (entity.isSelect()) {
            holdView.tvSupporting.setBackgroundResource(R.drawable.bg_supporting_blue);
            holdView.tvSupporting.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holdView.tvSupporting.setBackgroundResource(R.drawable.bg_supporting_gray);
            holdView.tvSupporting.setTextColor(Color.parseColor("#999999"));
        }
        // A new listener is set on every bind, so a recycled view toggles the entity at its
        // current position, not the one it showed before.
        holdView.tvSupporting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isSelect()) {
                    entity.setSelect(false);
                } else {
                    entity.setSelect(true);
                }
                // Without this redraw, the tapped tag would keep its old colors until it is next
                // rebound.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public class HoldView {
        public TextView tvSupporting;

        public HoldView(View view) {
            tvSupporting = view.findViewById(R.id.tvSupporting);
            view.setTag(this);
        }
    }
}
