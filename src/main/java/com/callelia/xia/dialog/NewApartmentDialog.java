/*
 * Dialog for naming an apartment, used in two modes chosen by type. With type 1 it creates a new
 * area through the HTTP API; with any other value it asks the owning HouseListFragment to rename
 * the entry at position. Submit first checks that the trimmed name is not empty. When creation
 * succeeds, the fragment reloads its area list and the dialog closes. When it fails, the server
 * message is shown and the dialog stays open for another try.
 */
package com.callelia.xia.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.FragmentCallback;
import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.HouseListFragment;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.rpc.params.AddAreaParams;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseDialog;
import com.bradeno.utils.ScreenUtils;
import com.bradeno.utils.ToastShow;

import retrofit2.Call;

/**
 * 描述：新建/重命名公寓
 */
public class NewApartmentDialog {
    private BaseDialog mDialog;
    private EditText etAddApartment;
    private HouseListFragment fragment;
    /**
     * 1 means create through addArea; any other value means rename through the fragment.
     */
    private int type;
    /**
     * Used only in rename mode, where it is passed through to updateArea.
     */
    private int position;
    public NewApartmentDialog(HouseListFragment fragment, int type,int position) {
        this.fragment = fragment;
        this.position = position;
        this.type = type;
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_new_apartment, null);
        mDialog = new BaseDialog.Builder(fragment.getActivity())
                .setView(view)
                .setGravity(Gravity.CENTER)
                .create(ScreenUtils.dip2px(fragment.getActivity(), 20));
        initView(view);
    }

    private void initView(View view) {
        etAddApartment = view.findViewById(R.id.etAddApartment);
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        view.findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etAddApartment.getText().toString().trim())){
                    ToastShow.show("请输入公寓");
                }else {
                    if (type == 1){
                        addArea();
                    }else {
                        // Passes this dialog, the position and the trimmed name to the fragment.
                        // Nothing in this class closes the dialog on this path.
                        fragment.updateArea(NewApartmentDialog.this,position,etAddApartment.getText().toString().trim());
                    }
                }
            }
        });
    }

    /**
     * 新建公寓
     */
    public void addArea(){
        AppHTTPApi appHTTPApi = RPCApiFactory.create(AppHTTPApi.class);
        AddAreaParams params = new AddAreaParams(etAddApartment.getText().toString().trim());
        // The fragment's showLoadDialog runs before the request is queued. Its dismiss runs in
        // onFinish whatever the failed flag is. The request carries the trimmed name and the token
        // read from CacheData.
        fragment.showLoadDialog("");
        appHTTPApi.addArea(params, CacheData.getString("token","")).enqueue(new FragmentCallback<AppApiResponseBase<EmptyEntity>>(fragment) {
            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> base) {
                super.onResponse(base);
                // On success, getAreaList runs before the dialog closes, so the fragment reloads
                // its list. Otherwise the server message is shown as a toast.
                if (base.isSuccess()){
                    NewApartmentDialog.this.fragment.getAreaList();
                    NewApartmentDialog.this.cancel();
                }else {
                    ToastShow.show(base.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                NewApartmentDialog.this.fragment.dismiss();
            }
        });
    }

    /**
     * Clears mDialog after dismissing, so later show calls on this instance do nothing.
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
