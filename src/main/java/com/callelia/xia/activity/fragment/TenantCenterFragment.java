/*
 * Shows the cached tenant's name, avatar and push flag, and lets the user change them or open the
 * account screens. Views and listeners are bound in onCreateView, and onActivityCreated loads the
 * cached tenant into entity and fills the views. Actions that need an account check the cached
 * token first and show NotLoginDialog when it is empty. Avatar and phone results are written into
 * the tenant inside the cached login object and saved through saveLandlordInfo. Logout clears the
 * cache and resets the views in place.
 */
package com.callelia.xia.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.FragmentCallback;
import com.callelia.xia.R;
import com.callelia.xia.activity.me.BindIDCardActivity;
import com.callelia.xia.activity.me.ChangePasswordActivity;
import com.callelia.xia.activity.me.CodePracticeActivity;
import com.callelia.xia.activity.me.ModifyPersonalInformationActivity;
import com.callelia.xia.activity.me.ModifyPhoneNumberActivity;
import com.callelia.xia.dialog.NotLoginDialog;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.rpc.entity.JumpHomeEntity;
import com.callelia.xia.rpc.entity.LandlordAppLoginEntity;
import com.callelia.xia.rpc.entity.TenantLoginEntity;
import com.callelia.xia.rpc.params.UpdateTenantParams;
import com.callelia.xia.until.GlideCircleTransform;
import com.callelia.xia.until.LoginUtil;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseFragment;
import com.bradeno.utils.ToastShow;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class TenantCenterFragment extends BaseFragment {

    RelativeLayout rlAuthentication;
    ImageView imgPush;
    ImageView imgHeader;
    TextView tvUserName;
    /**
     * Holds the cached tenant, which is null before login and after tvLogOut. updateTenant reads
     * the name and image it sends from this object.
     */
    private TenantLoginEntity entity;
    /**
     * default_head is shown while loading, on error and for a null URL, and GlideCircleTransform
     * draws the image as a circle.
     */
    RequestOptions options = new RequestOptions().centerCrop()
            .error(R.mipmap.default_head) // 异常时候显示的图片
            .placeholder(R.mipmap.default_head) //加载成功前显示的图片
            .fallback(R.mipmap.default_head)//url为空的时候,显示的图片
            .transform(new GlideCircleTransform())
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public static TenantCenterFragment newInstance() {
        return new TenantCenterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tenant_center, container, false);
        // Views must be bound before afterViews runs, because addData and tvLogOut write into
        // these fields.
        initView(view);
        listener(view);
        return view;
    }

    private void initView(View view) {
        rlAuthentication = view.findViewById(R.id.rlAuthentication);
        imgPush = view.findViewById(R.id.imgPush);
        imgHeader = view.findViewById(R.id.imgHeader);
        tvUserName = view.findViewById(R.id.tvUserName);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterViews();
    }

    void afterViews() {
        // When no tenant is cached this is null, and addData leaves the views as inflated.
        entity = LoginUtil.getTenantLoginEntity();
        addData();
    }

    private void listener(View view) {
        view.findViewById(R.id.rlAuthentication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlAuthentication(view);
            }
        });
        view.findViewById(R.id.rlChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlChangePassword(view);
            }
        });
        view.findViewById(R.id.rlOperationManual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlOperationManual(view);
            }
        });
        view.findViewById(R.id.imgPush).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgPush(view);
            }
        });
        view.findViewById(R.id.imgHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgHeader(view);
            }
        });
        view.findViewById(R.id.tvUserName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvUserName(view);
            }
        });
        view.findViewById(R.id.tvLogOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvLogOut(view);
            }
        });
        view.findViewById(R.id.rlUpdatePhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(getActivity(), ModifyPhoneNumberActivity.class);
                // type 2 here against type 1 in MeFragment lets the same activities serve both
                // roles.
                intent.putExtra("type",2);
                // Request code 2000 sends the returned phone number to the second branch of
                // onActivityResult.
                startActivityForResult(intent,2000);
            }
        });
    }

    public void rlAuthentication(View view) {
        startActivity(new Intent(getActivity(), BindIDCardActivity.class));
    }

    public void rlChangePassword(View view) {
        // An empty cached token counts as logged out, so the dialog appears instead of the screen.
        // imgPush and imgHeader make the same check.
        String token = CacheData.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            new NotLoginDialog(getActivity()).show();
            return;
        }
        Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @Override
    public void updateData() {
        super.updateData();
    }

    public void rlOperationManual(View view) {
        Intent intent = new Intent(getActivity(), CodePracticeActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * Holds the push flag as last shown, where "0" means off. addData sets it, and only a
     * successful updateTenant changes it.
     */
    private String lPush;

    public void imgPush(View view) {
        String token = CacheData.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            new NotLoginDialog(getActivity()).show();
            return;
        }
        // The toggle works like this: "0" sends "1", and anything else, including null, sends "0".
        if (TextUtils.equals(lPush, "0")) {
            updateTenant("1");
        } else {
            updateTenant("0");
        }
    }

    public void imgHeader(View view) {
        String token = CacheData.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            new NotLoginDialog(getActivity()).show();
            return;
        }
        // Request code 1000 sends the returned avatar path to the first branch of
        // onActivityResult.
        startActivityForResult(new Intent(getActivity(), ModifyPersonalInformationActivity.class), 1000);
    }

    private void addData() {
        if (entity == null) {
            return;
        }
        // An empty image skips the Glide load and leaves the current avatar unchanged.
        if (!TextUtils.isEmpty(entity.getTimg())) {
            Glide.with(getActivity()).load(entity.getTimg()).apply(options).into(imgHeader);
        }
        tvUserName.setText(entity.getTname());
        // The tenant flag comes from getTopen. "0" shows un_select, and any other value shows
        // choice_icon.
        lPush = entity.getTopen();
        if (TextUtils.equals(lPush, "0")) {
            imgPush.setImageResource(R.mipmap.un_select);
        } else {
            imgPush.setImageResource(R.mipmap.choice_icon);
        }
    }

    public void tvUserName(View view) {
        // The login dialog opens only while the name view shows the placeholder text that tvLogOut
        // sets. Tapping a real name does nothing.
        if (TextUtils.equals(tvUserName.getText().toString(), "点击登录")) {
            new NotLoginDialog(getActivity()).show();
        }
    }

    public void tvLogOut(View view) {
        // Emptying the token makes the token checks above show NotLoginDialog from now on.
        CacheData.putString("noLogin", "");
        CacheData.putString("token", "");
        imgPush.setImageResource(R.mipmap.un_select);
        entity = null;
        // LoginUtil's stored login is cleared after entity is set to null, so neither the field
        // nor the cache still holds the tenant.
        LoginUtil.cleanLogin();
        // This event goes to the default EventBus for any subscriber. The views below are then
        // reset in place without rebuilding the fragment.
        EventBus.getDefault().post(new JumpHomeEntity());
        tvUserName.setText("点击登录");
        imgHeader.setImageResource(R.mipmap.default_head);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The updated tenant becomes entity, so the next updateTenant sends the new image.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            String path = intent.getStringExtra("path");
            LandlordAppLoginEntity appLoginEntity = LoginUtil.getLandlordAppLoginEntity();
            TenantLoginEntity tenantLoginEntity = appLoginEntity.getTenant();
            tenantLoginEntity.setTimg(path);
            LoginUtil.saveLandlordInfo(appLoginEntity);
            this.entity = tenantLoginEntity;
            if (!TextUtils.isEmpty(path)) {
                Glide.with(getActivity()).load(path).apply(options).into(imgHeader);
            }
        }else if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            // If no result intent comes back, the cache and entity stay as they were.
            if(intent==null){
                return;
            }

            LandlordAppLoginEntity appLoginEntity = LoginUtil.getLandlordAppLoginEntity();
            TenantLoginEntity tenantLoginEntity = appLoginEntity.getTenant();
            tenantLoginEntity.setTphone(intent.getStringExtra("phone"));
            LoginUtil.saveLandlordInfo(appLoginEntity);
            // The phone number is not shown here, so only the cache and entity change.
            this.entity  = tenantLoginEntity;
        }
    }

    public void updateTenant(final String topen) {
        // Name and image come from entity, so the server receives the current profile along with
        // the new flag. Every call dismisses in onFinish, whatever the outcome.
        RPCApiFactory.create(AppHTTPApi.class).updateTenant(new UpdateTenantParams(entity.getTname(), entity.getTimg(), topen), CacheData.getString("token", "")).enqueue(new FragmentCallback<AppApiResponseBase<EmptyEntity>>(this) {
            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                TenantCenterFragment.this.dismiss();
            }

            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> base) {
                super.onResponse(base);
                // lPush, the cached tenant and the icon change only on success. After a failure
                // the next tap sends the same value again.
                if (base.isSuccess()) {
                    lPush = topen;
                    LandlordAppLoginEntity appLoginEntity = LoginUtil.getLandlordAppLoginEntity();
                    TenantLoginEntity tenantLoginEntity = appLoginEntity.getTenant();
                    tenantLoginEntity.setTopen(lPush);
                    LoginUtil.saveLandlordInfo(appLoginEntity);
                    if (TextUtils.equals(lPush, "0")) {
                        imgPush.setImageResource(R.mipmap.un_select);
                    } else {
                        imgPush.setImageResource(R.mipmap.choice_icon);
                    }
                } else {
                    // On failure the server message is shown and nothing local changes.
                    ToastShow.show(base.getMessage());
                }
            }
        });
    }
}
