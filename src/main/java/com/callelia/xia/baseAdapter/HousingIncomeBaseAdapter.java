/*
 * Shows each payment record from an order list as one row with village, payer name, payment
 * method, amount, ID number and payment time, each copied straight from the record's getters into
 * a text view. Rows are recycled with a view holder kept as the row's tag, which the HoldView
 * constructor sets when a row is first inflated.
 */
package com.callelia.xia.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.rpc.entity.OrderListEntity;

import java.util.List;

public class HousingIncomeBaseAdapter extends BaseAdapter {
    private Context context;
    public LayoutInflater layoutInflater;
    /**
     * Held by reference, so the adapter shows whatever the caller's list holds at the next redraw.
     */
    private List<OrderListEntity.Records> entities;

    public HousingIncomeBaseAdapter(Context context, List<OrderListEntity.Records> entities) {
        this.layoutInflater = LayoutInflater.from(context);
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public OrderListEntity.Records getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable when records are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HoldView holdView = null;
        // Only a null view is inflated; the holder constructor tags the new row so the getTag()
        // call below succeeds on both paths.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_housing_income, viewGroup, false);
            holdView = new HoldView(view);
        }
        holdView = (HoldView) view.getTag();
        OrderListEntity.Records entity = getItem(position);
        // The village column is filled from the record's icon name.
        holdView.tvVillage.setText(entity.getIconName());
        holdView.tvPayer.setText(entity.getName());
        holdView.tvPaymentMethod.setText(entity.getPayWay());
        holdView.tvPaymentAmount.setText(entity.getPayMoney());
        holdView.tvIDNumber.setText(entity.getIdCard());
        holdView.tvPaymentTime.setText(entity.getCreateTime());
        return view;
    }



    /**
     * Caches the six text views of one row; one instance is attached to each inflated row as its
     * tag.
     */
    public class HoldView {
        public TextView tvVillage;
        public TextView tvPayer;
        public TextView tvPaymentMethod;
        public TextView tvPaymentAmount;
        public TextView tvIDNumber;
        public TextView tvPaymentTime;

        public HoldView(View view) {
            this.tvVillage = view.findViewById(R.id.tvVillage);
            this.tvPayer = view.findViewById(R.id.tvPayer);
            this.tvPaymentMethod = view.findViewById(R.id.tvPaymentMethod);
            this.tvPaymentAmount = view.findViewById(R.id.tvPaymentAmount);
            this.tvIDNumber = view.findViewById(R.id.tvIDNumber);
            this.tvPaymentTime = view.findViewById(R.id.tvPaymentTime);
            view.setTag(this);
        }
    }
}
