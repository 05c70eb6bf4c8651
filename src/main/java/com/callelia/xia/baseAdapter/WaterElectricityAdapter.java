/*
 * Shows one row per expense statement for a WaterElectricityFragment, with the name, water,
 * electricity, gas, rent, other and total strings copied straight from the entity. The entity's
 * eId decides the row's state. Without one, the push button reads as a first push and
 * confirm-collection is hidden; with one, it reads as a re-push and confirm-collection shows.
 * Tapping an amount cell opens a RevisedAmountDialog keyed by the row position. Push packs the
 * row's amounts and the fragment's month into PushUtilityParams for fragment.pushUtility.
 * Confirm-collection asks for a password and passes it with the eId to
 * fragment.confirmPayExpenses.
 */
package com.callelia.xia.baseAdapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.WaterElectricityFragment;
import com.callelia.xia.dialog.InputPasswordDialog;
import com.callelia.xia.dialog.RevisedAmountDialog;
import com.callelia.xia.rpc.entity.ExpensesStateMentEntity;
import com.callelia.xia.rpc.params.PushUtilityParams;
import com.bradeno.utils.ToastShow;

import java.util.List;

public class WaterElectricityAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private WaterElectricityFragment fragment;

    /**
     * Shared by reference with the fragment; the amount dialogs identify a row only by its
     * position in this list.
     */
    private List<ExpensesStateMentEntity> entities;

    public WaterElectricityAdapter(WaterElectricityFragment fragment, List<ExpensesStateMentEntity> entities) {
        // The inflater comes from fragment.getActivity(), so the fragment must be attached to an
        // activity when this adapter is built.
        this.layoutInflater = LayoutInflater.from(fragment.getActivity());
        this.fragment = fragment;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public ExpensesStateMentEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_water_electricity, parent, false);
            new HoldView(convertView);
        }
        HoldView holdView = (HoldView) convertView.getTag();
        final ExpensesStateMentEntity entity = getItem(position);
        holdView.tvVillage.setText(entity.getName());
        holdView.tvWaterRate.setText(entity.getWaterRate());
        holdView.tvElectricCharge.setText(entity.getElectricCharge());
        holdView.tvGasFee.setText(entity.getGasFee());
        holdView.tvRental.setText(entity.getRental());
        holdView.tvOtherMoney.setText(entity.getOtherMoney());
        holdView.tvTotal.setText(entity.getTotal());

        // TextUtils.isEmpty treats both null and "" as no eId. Both branches set the label and the
        // visibility because a recycled row would otherwise keep the state of the row it last
        // showed.
        if (TextUtils.isEmpty(entity.geteId())) {
            holdView.tvPush.setText("推送");
            holdView.tvConfirmCollection.setVisibility(View.GONE);
        } else {
            holdView.tvPush.setText("再次推送");
            holdView.tvConfirmCollection.setVisibility(View.VISIBLE);
        }
        // Every listener is set again on each bind, so a recycled row acts on its current entity
        // and position.
        holdView.tvConfirmCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击 弹出输入密码 框, 确认收款
                InputPasswordDialog dialog = new InputPasswordDialog(fragment.getActivity());
                // The dialog only hands back the typed text; the fragment performs the
                // confirmation, using the eId captured for this row.
                dialog.setPasswordInter(new InputPasswordDialog.InputPasswordInter() {
                    @Override
                    public void input(String password) {
                        fragment.confirmPayExpenses(password, entity.geteId());
                    }
                });
                dialog.show();
            }
        });
        holdView.tvPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a first push the eId is empty and is sent as it is. The month comes from the
                // fragment's month field, not the entity, so every row is pushed under whatever
                // month the fragment holds at the moment of the tap.
                PushUtilityParams params = new PushUtilityParams();
                params.seteId(entity.geteId());
                params.setElectricCharge(entity.getElectricCharge());
                params.seteRental(entity.getRental());
                params.setGasFee(entity.getGasFee());
                params.setMonth(fragment.month);
                params.setRoomId(entity.getRoomId());
                params.setWaterRate(entity.getWaterRate());
                params.setOtherMoney(entity.getOtherMoney());
                fragment.pushUtility(params);
            }
        });
        holdView.flWaterRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four amount cells open the same dialog type; they differ only in the prompt
                // string and share the row position, which the fragment uses to find the entity to
                // change.
                new RevisedAmountDialog(fragment, "请输入水费", position).show();
            }
        });

        holdView.flElectricCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RevisedAmountDialog(fragment, "请输入电费", position).show();
            }
        });
        holdView.flGasFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RevisedAmountDialog(fragment, "请输入燃气费", position).show();
            }
        });
        holdView.flOtherMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RevisedAmountDialog(fragment, "请输入其他费用", position).show();
            }
        });
        holdView.flRental.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty expiration day locks the rent outright. This check also keeps
                // Integer.parseInt below from being handed an empty string.
                if (TextUtils.isEmpty(entity.getExpirationDay())) {
                    ToastShow.show("不能修改租金");
                    return;
                }
                //未推送且到期天数不少于14天时不能修改租金
                if (TextUtils.isEmpty(entity.geteId()) && Integer.parseInt(entity.getExpirationDay()) >= 14) {
                    ToastShow.show("不能修改租金");
                } else {
                    // Rent is editable when the row already has an eId, or when the expiration-day
                    // value is under 14. For example, an eId with 20 or no eId with 10 reaches
                    // here, while no eId with 20 gets the toast.
                    new RevisedAmountDialog(fragment, "请输入租金", position).show();
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so that recycled rows skip the findViewById lookups. The text views
     * display the amounts and the frame layouts are the tap targets that open the edit dialogs.
     */
    public class HoldView {
        public TextView tvVillage;                                   //名称
        public TextView tvWaterRate;                                 //水费
        public TextView tvElectricCharge;                            //电费
        public TextView tvGasFee;                                    //燃气费
        public TextView tvOtherMoney;                                //其他费用
        public TextView tvRental;                                    //租金
        public TextView tvTotal;                                     //总计
        public TextView tvPush;                                      //推送
        public TextView tvConfirmCollection;                         //确认收款

        public FrameLayout flWaterRate;                               //水费
        public FrameLayout flElectricCharge;                          //电费
        public FrameLayout flGasFee;                                  //燃气费
        public FrameLayout flOtherMoney;                              //其他费用
        public FrameLayout flRental;                                  //租金

        public HoldView(View view) {
            tvVillage = view.findViewById(R.id.tvVillage);
            tvElectricCharge = view.findViewById(R.id.tvElectricCharge);
            tvGasFee = view.findViewById(R.id.tvGasFee);
            tvRental = view.findViewById(R.id.tvRental);
            tvConfirmCollection = view.findViewById(R.id.tvConfirmCollection);
            tvPush = view.findViewById(R.id.tvPush);
            tvWaterRate = view.findViewById(R.id.tvWaterRate);
            tvOtherMoney = view.findViewById(R.id.tvOtherMoney);
            tvTotal = view.findViewById(R.id.tvTotal);

            flWaterRate = view.findViewById(R.id.flWaterRate);
            flElectricCharge = view.findViewById(R.id.flElectricCharge);
            flGasFee = view.findViewById(R.id.flGasFee);
            flOtherMoney = view.findViewById(R.id.flOtherMoney);
            flRental = view.findViewById(R.id.flRental);
            view.setTag(this);
        }
    }
}
