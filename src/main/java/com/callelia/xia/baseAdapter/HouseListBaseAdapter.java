/*
 * Binds each area summary in the supplied list to one row of the house list, filling the row with
 * the village name, counts, and the billed and received totals for rent, water, electricity, gas
 * and other charges. Rows are recycled through a view holder stored as the row's tag, so the child
 * views are looked up once per inflated row. Two taps in each row hand control back to the owning
 * fragment: the delete text asks it to delete the area, and the house-name block opens a
 * NewApartmentDialog for that row.
 */
package com.callelia.xia.baseAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.HouseListFragment;
import com.callelia.xia.dialog.NewApartmentDialog;
import com.callelia.xia.rpc.entity.AreaListEntity;

import java.util.List;

public class HouseListBaseAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up after the
     * next notifyDataSetChanged.
     */
    private List<AreaListEntity> areaListEntities;
    /**
     * The owning fragment, which receives delete requests and is passed into the edit dialog.
     */
    private HouseListFragment fragment;

    public HouseListBaseAdapter(HouseListFragment fragment, List<AreaListEntity> areaListEntities) {
        this.fragment = fragment;
        // Requires the fragment to be attached when the adapter is built, because getActivity()
        // supplies the context that LayoutInflater.from reads.
        this.layoutInflater = LayoutInflater.from(fragment.getActivity());
        this.areaListEntities = areaListEntities;
    }

    @Override
    public int getCount() {
        return areaListEntities.size();
    }

    @Override
    public AreaListEntity getItem(int position) {
        return areaListEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names a different area once items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        HoldView holdView = null;
        // A null view means nothing can be recycled, so a row is inflated and the HoldView
        // constructor stores itself as that row's tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_house_list, viewGroup, false);
            holdView = new HoldView(view);
        }
        // Reading the holder from the tag works for fresh and recycled rows alike only because the
        // HoldView constructor always calls setTag on a new row.
        holdView = (HoldView) view.getTag();
        AreaListEntity areaListEntity = getItem(position);
        holdView.tvVillage.setText(areaListEntity.getVillage());
        holdView.tvTotal.setText(areaListEntity.getTotal());
        holdView.tvRoomCount.setText(areaListEntity.getRoomCount());
        holdView.tvStayCount.setText(areaListEntity.getStayCount());
        holdView.tvStatusCount.setText(areaListEntity.getStatusCount());
        holdView.tvTotalRental.setText(areaListEntity.getTotalRental());
        holdView.tvTotalWater.setText(areaListEntity.getTotalWater());
        holdView.tvTotalEletric.setText(areaListEntity.getTotalEletric());
        holdView.tvTotalGas.setText(areaListEntity.getTotalGas());
        holdView.tvReceiveRental.setText(areaListEntity.getReceiveRental());
        holdView.tvReceiveWater.setText(areaListEntity.getReceiveWater());
        holdView.tvReceiveEletric.setText(areaListEntity.getReceiveEletric());
        holdView.tvReceiveGas.setText(areaListEntity.getReceiveGas());
        holdView.tvOther.setText(areaListEntity.getTotalOther());
        holdView.tvReceiveOther.setText(areaListEntity.getReceiveOther());
        // Listeners are set again on every bind because a recycled row may still carry one that
        // captured another position; the new one captures this row's position and area id.
        holdView.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.deleteArea(position,areaListEntity.getAid());
            }
        });
        // Each tap builds and shows a fresh dialog, given the fragment and this row's position.
        holdView.layHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NewApartmentDialog(fragment,2,position).show();
            }
        });
        return view;
    }

    /**
     * Keeps a row's child views so getView can fill them without searching the layout on each
     * bind; one instance lives on each inflated row as its tag.
     */
    private class HoldView {
        public TextView tvVillage;
        public TextView tvTotal;
        public TextView tvRoomCount;
        public TextView tvStayCount;
        public TextView tvStatusCount;
        public TextView tvTotalRental;
        public TextView tvTotalWater;
        public TextView tvTotalEletric;
        public TextView tvTotalGas;
        public TextView tvReceiveRental;
        public TextView tvReceiveWater;
        public TextView tvReceiveEletric;
        public TextView tvReceiveGas;
        public TextView tvDelete;
        public LinearLayout layHouseName;
        public TextView tvOther;
        public TextView tvReceiveOther;

        public HoldView(View view) {
            this.tvVillage = view.findViewById(R.id.tvVillage);
            this.tvTotal = view.findViewById(R.id.tvTotal);
            this.tvRoomCount = view.findViewById(R.id.tvRoomCount);
            this.tvStayCount = view.findViewById(R.id.tvStayCount);
            this.tvStatusCount = view.findViewById(R.id.tvStatusCount);
            this.tvTotalRental = view.findViewById(R.id.tvTotalRental);
            this.tvTotalWater = view.findViewById(R.id.tvTotalWater);
            this.tvTotalEletric = view.findViewById(R.id.tvTotalEletric);
            this.tvTotalGas = view.findViewById(R.id.tvTotalGas);
            this.tvReceiveRental = view.findViewById(R.id.tvReceiveRental);
            this.tvReceiveWater = view.findViewById(R.id.tvReceiveWater);
            this.tvReceiveEletric = view.findViewById(R.id.tvReceiveEletric);
            this.tvReceiveGas = view.findViewById(R.id.tvReceiveGas);
            this.tvDelete = view.findViewById(R.id.tvDelete);
            this.layHouseName = view.findViewById(R.id.layHouseName);
            this.tvOther = view.findViewById(R.id.tvOther);
            this.tvReceiveOther = view.findViewById(R.id.tvReceiveOther);
            // Tagging the row here is what lets getView fetch this holder back with getTag()
            // whenever the row is recycled.
            view.setTag(this);
        }
    }


}
