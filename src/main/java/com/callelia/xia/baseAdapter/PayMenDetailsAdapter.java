/*
 * Lists rent detail entries inside a PayMenDetailsDialog, one row per entry showing a labelled
 * total plus the rent, water, electricity, gas and other charges. Rows reuse a view holder kept as
 * the row's tag. Each row's pay button calls back into the dialog's payRetail(), so the payment
 * step itself is handled by the dialog, not here.
 */
package com.callelia.xia.baseAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.dialog.PayMenDetailsDialog;
import com.callelia.xia.rpc.entity.RentDetailEntity;

import java.util.List;

public class PayMenDetailsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<RentDetailEntity> entities;
    private PayMenDetailsDialog detailsDialog;

    public PayMenDetailsAdapter(PayMenDetailsDialog detailsDialog, List<RentDetailEntity> entities) {
        // The dialog's fragment must be attached to an activity at this point, because that
        // activity is the context used to inflate every row.
        this.layoutInflater = LayoutInflater.from(detailsDialog.fragment.getActivity());
        this.entities = entities;
        this.detailsDialog = detailsDialog;
    }


    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public RentDetailEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HoldView holdView = null;
        // A new row is inflated only when nothing is recycled; its HoldView tags it so the
        // getTag() read below works on both paths.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_pay_men_details, viewGroup, false);
            holdView = new HoldView(view);
        }
        holdView = (HoldView) view.getTag();
        RentDetailEntity entity = getItem(position);
        // Wraps the total in a label and unit: a total of 350 becomes 合计：350元.
        holdView.tvTotal.setText("合计：" + entity.getTotal() + "元");
        holdView.tvRent.setText(entity.getErental());
        holdView.tvChargeWater.setText(entity.getEwaterRate());
        holdView.tvElectricityFees.setText(entity.getEelectricCharge());
        holdView.tvCoalGas.setText(entity.getEgasFee());
        holdView.tvOther.setText(entity.getEotherMoney());
        // The callback takes no position or entity, so every row's button triggers the same
        // payRetail() call on the dialog.
        holdView.tvPayRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailsDialog.payRetail();
            }
        });
        return view;
    }


    /**
     * Caches the seven views of one row; the constructor tags the row so getView can read it back
     * on recycle.
     */
    public class HoldView {
        public TextView tvTotal;
        public TextView tvRent;
        public TextView tvChargeWater;
        public TextView tvElectricityFees;
        public TextView tvCoalGas;
        public TextView tvOther;
        public TextView tvPayRoom;

        public HoldView(View view) {
            this.tvTotal = view.findViewById(R.id.tvTotal);
            this.tvRent = view.findViewById(R.id.tvRent);
            this.tvChargeWater = view.findViewById(R.id.tvChargeWater);
            this.tvElectricityFees = view.findViewById(R.id.tvElectricityFees);
            this.tvCoalGas = view.findViewById(R.id.tvCoalGas);
            this.tvOther = view.findViewById(R.id.tvOther);
            this.tvPayRoom = view.findViewById(R.id.tvPayRoom);
            view.setTag(this);
        }
    }
}
