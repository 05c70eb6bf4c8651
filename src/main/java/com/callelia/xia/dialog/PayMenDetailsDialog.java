/*
 * Bottom sheet listing the rent detail entries for the record identified by hid, with a payRetail
 * action that posts the payment request. The list adapter receives this dialog together with the
 * entries. After a successful payment, the owning ApplicationAdmissionFragment refreshes and the
 * sheet closes. Otherwise the server message is shown and the sheet stays open.
 */
package com.callelia.xia.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.FragmentCallback;
import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.ApplicationAdmissionFragment;
import com.callelia.xia.baseAdapter.PayMenDetailsAdapter;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.rpc.entity.RentDetailEntity;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseDialog;
import com.bradeno.utils.ToastShow;

import java.util.List;

import retrofit2.Call;

/**
 * 描述：缴费明细dialog
 */
public class PayMenDetailsDialog {
    private BaseDialog mDialog;
    /**
     * Public field that payRetail uses for the loading calls, the callback binding and the
     * refresh.
     */
    public ApplicationAdmissionFragment fragment;
    /**
     * Identifier sent as the first argument of the payRetail request.
     */
    private String hid;
    /**
     * Backing data for the list, handed to the adapter in initView.
     */
    private List<RentDetailEntity> expensesStatementListPayEntity;

    public PayMenDetailsDialog(ApplicationAdmissionFragment fragment, List<RentDetailEntity> expensesStatementListPayEntity,String hid) {
        this.fragment = fragment;
        this.hid = hid;
        this.expensesStatementListPayEntity = expensesStatementListPayEntity;
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_pay_men_details, null);
        mDialog = new BaseDialog.Builder(fragment.getActivity())
                .setView(view)
                .setGravity(Gravity.BOTTOM)
                .create();
        mDialog.setCancelable(true);
        initView(view);
    }

    private void initView(View view) {
        ListView lvListView = view.findViewById(R.id.lvListView);
        // The adapter is given this dialog instance as well as the data.
        PayMenDetailsAdapter payMenDetailsAdapter = new PayMenDetailsAdapter(this,expensesStatementListPayEntity);
        lvListView.setAdapter(payMenDetailsAdapter);
    }

    /**
     * Reads the token from CacheData and calls the fragment's showLoadDialog before queueing the
     * request. In onFinish it calls the fragment's dismiss whatever the failed flag is.
     */
    public void payRetail(){
        AppHTTPApi appHTTPApi = RPCApiFactory.create(AppHTTPApi.class);
        fragment.showLoadDialog("");
        appHTTPApi.payRetail(hid,CacheData.getString("token","")).enqueue(new FragmentCallback<AppApiResponseBase<EmptyEntity>>(fragment) {
            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> base) {
                super.onResponse(base);
                // On success, onRefresh runs before cancel, so the fragment reloads while this
                // sheet closes.
                if (base.isSuccess()){
                    PayMenDetailsDialog.this.fragment.onRefresh();
                    PayMenDetailsDialog.this.cancel();
                }else {
                    ToastShow.show(base.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                PayMenDetailsDialog.this.fragment.dismiss();
            }
        });
    }

    /**
     * Nulls mDialog after dismissing, so show on this instance then does nothing.
     */
    public void cancel(){
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
            mDialog = null;
        }
    }
    public void show(){
        if (mDialog != null && !mDialog.isShowing()){
            mDialog.show();
        }
    }
}
