/*
 * Shows a list of region names with a check icon beside the selected one. The selected index is
 * set from outside through setIndex and compared with each position during binding; rows reuse a
 * view holder kept as the row's tag.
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

import java.util.List;

public class SelectAddRegionAdapter extends BaseAdapter {
    private List<String> addRegion;
    private LayoutInflater layoutInflater;
    /**
     * Defaults to 0, so the first region shows as checked until setIndex is called.
     */
    private int index;

    public SelectAddRegionAdapter(Context context,List<String> addRegion) {
        this.layoutInflater = LayoutInflater.from(context);
        this.addRegion = addRegion;
    }

    @Override
    public int getCount() {
        return addRegion.size();
    }

    /**
     * Only stores the index; rows already drawn keep their icons until the list is redrawn, for
     * example after notifyDataSetChanged.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String getItem(int position) {
        return addRegion.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HoldView holdView = null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_select_add_region, viewGroup, false);
            holdView = new HoldView(view);
        }
        holdView = (HoldView) view.getTag();
        holdView.tvCity.setText(getItem(position));
        // Both branches set the icon, so a recycled row drops the check it showed at its previous
        // position.
        if (index == position){
            holdView.imgCheck.setImageResource(R.mipmap.check_icon);
        }else{
            holdView.imgCheck.setImageResource(R.mipmap.kong_kuang);
        }

        return view;
    }



    /**
     * Caches the name and check views of one row and tags the row with itself for reuse.
     */
    public class HoldView {
        public TextView tvCity;
        public ImageView imgCheck;

        public HoldView(View view) {
            this.tvCity = view.findViewById(R.id.tvCity);
            this.imgCheck = view.findViewById(R.id.imgCheck);
            view.setTag(this);
        }
    }
}
