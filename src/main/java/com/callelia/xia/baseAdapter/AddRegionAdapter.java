/*
 * Lists region names and highlights one of them: the row whose position equals index gets a white
 * background, all other rows a light gray one.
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

import java.util.List;

public class AddRegionAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<String> addRegion;
    /**
     * Defaults to 0, so the first row is highlighted until setIndex is called; an index outside
     * the list highlights none.
     */
    private int index;

    public AddRegionAdapter(Context context, List<String> addRegion) {
        layoutInflater = LayoutInflater.from(context);
        this.addRegion = addRegion;
    }

    @Override
    public int getCount() {
        return addRegion.size();
    }

    /**
     * Only stores the value; rows repaint with the new highlight when the list next calls getView,
     * for example after notifyDataSetChanged.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String getItem(int i) {
        return addRegion.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_add_region, parent, false);
            new HoldView(convertView);
        }
        HoldView holdView = (HoldView) convertView.getTag();

        holdView.tvCity.setText(getItem(i));
        // The background is set on every bind, in both branches, so a recycled row that was
        // highlighted loses the white colour.
        holdView.tvCity.setBackgroundColor(Color.parseColor(index == i ? "#ffffff" : "#F9F9F9"));

        return convertView;
    }

    public class HoldView {
        public TextView tvCity;

        public HoldView(View view) {
            tvCity = view.findViewById(R.id.tvCity);
            view.setTag(this);
        }
    }
}
