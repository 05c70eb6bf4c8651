/*
 * Lists expense statements for the tenant pay-rent screen, one row per statement with a labelled
 * total, push time, and the rent, water, electricity, gas and other amounts. Rows reuse a view
 * holder stored as the row's tag, and the activity passed in serves as the inflation context.
 */
package com.callelia.xia.baseAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.activity.tenant.PayRentActivity;
import com.callelia.xia.rpc.entity.ExpensesStatementListPayEntity;

import java.util.List;

public class PayRentAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, so the rows reflect the caller's list as of the last redraw.
     */
    private List<ExpensesStatementListPayEntity> entities;
    private PayRentActivity activity;

    public PayRentAdapter(PayRentActivity activity, List<ExpensesStatementListPayEntity> entities) {
        // Inflating with the activity keeps its theme for every row.
        this.layoutInflater = LayoutInflater.from(activity);
        this.entities = entities;
        this.activity = activity;
    }


    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public ExpensesStatementListPayEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change meaning when statements are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HoldView holdView = null;
        // Only a null view is inflated; the HoldView constructor then tags it, which the getTag()
        // read below depends on.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_pay_rent, viewGroup, false);
            holdView = new HoldView(view);
        }
        holdView = (HoldView) view.getTag();
        ExpensesStatementListPayEntity entity = getItem(position);
        // Builds the total line around the raw value: a total of 1200 shows as 合计：1200元.
        holdView.tvTotal.setText("合计：" + entity.getTotal() + "元");
        // Push time is shown exactly as the statement returns it, with no formatting here.
        holdView.tvPushTime.setText(entity.getPushTime());
        holdView.tvRent.setText(entity.getRental());
        holdView.tvChargeWater.setText(entity.getWaterRate());
        holdView.tvElectricityFees.setText(entity.getElectricCharge());
        holdView.tvCoalGas.setText(entity.getGasFee());
        holdView.tvOther.setText(entity.getOtherMoney());
        holdView.tvPayRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return view;
    }

    /**
     * Caches the eight views of one row; one holder is tagged onto each inflated row.
     */
    public class HoldView {
        public TextView tvTotal;
        public TextView tvPushTime;
        public TextView tvRent;
        public TextView tvChargeWater;
        public TextView tvElectricityFees;
        public TextView tvCoalGas;
        public TextView tvOther;
        public TextView tvPayRoom;

        public HoldView(View view) {
            this.tvTotal = view.findViewById(R.id.tvTotal);
            this.tvPushTime = view.findViewById(R.id.tvPushTime);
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
