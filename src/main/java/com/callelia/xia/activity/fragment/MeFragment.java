/*
 * Shows the signed-in landlord's cached profile and lets the user change it or open the related
 * account screens. onCreateView binds the views and click listeners. onActivityCreated then reads
 * the cached landlord into entity and fills the views. The push icon keeps its last shown state in
 * lPush, and the server update changes that state only after a successful reply. Results for
 * request codes 1000 (portrait) and 2000 (phone) are written back into the cached login object
 * through LoginUtil and saved.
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
import com.callelia.xia.activity.register.LoginActivity;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.rpc.entity.LandlordAppLoginEntity;
import com.callelia.xia.rpc.entity.LandlordLoginEntity;
import com.callelia.xia.rpc.params.UpdateLandlordParams;
import com.callelia.xia.until.GlideCircleTransform;
import com.callelia.xia.until.LoginUtil;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseFragment;
import com.bradeno.utils.ToastShow;

import retrofit2.Call;

/**
 * Views are bound once in initView. entity and lPush carry the profile between addData, the click
 * handlers and the update callback.
 */
public class MeFragment extends BaseFragment {
    ImageView imgHeadPortrait;
    ImageView imgPush;
    TextView tvSex;
    TextView tvUserName;
    TextView tvLidentityCard;
    TextView tvPhoneNumber;
    RelativeLayout rlAuthentication;

    /**
     * Holds the cached landlord read in afterViews. It stays null when nothing is cached, and then
     * addData does nothing. After a phone change it is replaced by the saved copy.
     */
    private LandlordLoginEntity entity;
    /**
     * default_head is shown while loading, on error and for a null URL. GlideCircleTransform draws
     * the image as a circle, and DiskCacheStrategy.ALL keeps both the source and the transformed
     * result on disk.
     */
    RequestOptions options = new RequestOptions().centerCrop()
            .error(R.mipmap.default_head) // 异常时候显示的图片
            .placeholder(R.mipmap.default_head) //加载成功前显示的图片
            .fallback(R.mipmap.default_head)//url为空的时候,显示的图片
            .transform(new GlideCircleTransform())
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Views must be bound here, before afterViews runs in onActivityCreated, because addData
        // writes straight into these fields.
        initView(view);
        listener(view);
        return view;
    }

    private void initView(View view) {
        imgHeadPortrait = view.findViewById(R.id.imgHeadPortrait);
        imgPush = view.findViewById(R.id.imgPush);
        tvSex = view.findViewById(R.id.tvSex);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvLidentityCard = view.findViewById(R.id.tvLidentityCard);
        tvPhoneNumber = view.findViewById(R.id.tvPhoneNumber);
        rlAuthentication = view.findViewById(R.id.rlAuthentication);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so every view field is already set when addData fills it.
        afterViews();
    }

    void afterViews() {
        entity = LoginUtil.getLandlordLoginEntity();
        addData();
    }

    private void listener(View view) {
        // Most handlers forward to the public methods below. The phone row is handled inline.
        view.findViewById(R.id.rlChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlChangePassword(view);
            }
        });
        view.findViewById(R.id.flHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flHeader(view);
            }
        });
        view.findViewById(R.id.rlAuthentication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlAuthentication(view);
            }
        });
        view.findViewById(R.id.tvLoginOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvLoginOut(view);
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
        view.findViewById(R.id.rlUpdatePhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(getActivity(), ModifyPhoneNumberActivity.class);
                // Every intent this fragment sends with a type extra uses 1. TenantCenterFragment
                // sends 2 to the same activities.
                intent.putExtra("type",1);
                // Request code 2000 sends the returned phone number to the second branch of
                // onActivityResult.
                startActivityForResult(intent,2000);
            }
        });
    }

    public void rlChangePassword(View view){
        Intent intent  = new Intent(getActivity(), ChangePasswordActivity.class);
        intent.putExtra("type",1);
        startActivity(intent);
    }

    public void flHeader(View view) {
        // Request code 1000 sends the returned portrait path to the first branch of
        // onActivityResult.
        startActivityForResult(new Intent(getActivity(), ModifyPersonalInformationActivity.class), 1000);
    }

    private void addData() {
        if (entity == null) {
            return;
        }
        // An empty portrait skips the Glide load and leaves the image view unchanged.
        if (!TextUtils.isEmpty(entity.getLheadPortrait())) {
            Glide.with(getActivity()).load(entity.getLheadPortrait()).apply(options).into(imgHeadPortrait);
        }
        tvSex.setText(entity.getSex());
        tvUserName.setText(entity.getLname());
        tvLidentityCard.setText(entity.getLidentityCard());
        tvPhoneNumber.setText(entity.getLphoneNumber());
        // lPush records the shown state so that imgPush can send the opposite value. "0" shows
        // un_select, and any other value, including null, shows choice_icon.
        lPush = entity.getLpush();
        if (TextUtils.equals(lPush, "0")) {
            imgPush.setImageResource(R.mipmap.un_select);
        } else {
            imgPush.setImageResource(R.mipmap.choice_icon);
        }
    }

    public void rlAuthentication(View view) {
        startActivity(new Intent(getActivity(), BindIDCardActivity.class));
    }

    public void tvLoginOut(View view) {
        // The token and noLogin entries are set to empty strings rather than removed.
        // TenantCenterFragment treats an empty token as logged out.
        CacheData.putString("noLogin", "");
        CacheData.putString("token", "");
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("type", 1);
        // Only LoginActivity is started here. This method neither finishes the host activity nor
        // clears the views.
        startActivity(intent);
    }

    public void rlOperationManual(View view) {
        Intent intent = new Intent(getActivity(), CodePracticeActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void updateData() {
        super.updateData();
    }

    /**
     * Holds the push flag as last shown, where "0" means off. addData sets it from the cache, and
     * only a successful update changes it afterwards.
     */
    private String lPush;

    public void imgPush(View view) {
        // The cached portrait goes along, so the toggle leaves the avatar as it is; with no cached
        // landlord there is none to send.
        LandlordLoginEntity landlord = LoginUtil.getLandlordLoginEntity();
        // The cached portrait is sent so the toggle does not change the avatar. With no cached
        // landlord, an empty string is sent.
        String portrait = landlord == null ? "" : landlord.getLheadPortrait();
        // The toggle works like this: "0" sends "1", and any other value, including null before
        // addData has run, sends "0".
        if (TextUtils.equals(lPush, "0")) {
            updateLandlord(portrait, "1");
        } else {
            updateLandlord(portrait, "0");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The local entity hides the field, so the portrait change is saved to the cache while
        // this.entity keeps its earlier object.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            String path = intent.getStringExtra("path");
            LandlordAppLoginEntity appLoginEntity = LoginUtil.getLandlordAppLoginEntity();
            LandlordLoginEntity entity = appLoginEntity.getLandlord();
            entity.setLheadPortrait(path);
            LoginUtil.saveLandlordInfo(appLoginEntity);
            // Glide loads the image only for a non-empty path. For an empty path the cached value
            // is still overwritten.
            if (!TextUtils.isEmpty(path)) {
                Glide.with(getActivity()).load(path).apply(options).into(imgHeadPortrait);
            }
        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            // If no result intent comes back, the cache and the views stay as they were.
            if(intent==null){
                return;
            }
            LandlordAppLoginEntity appLoginEntity = LoginUtil.getLandlordAppLoginEntity();
            LandlordLoginEntity entity = appLoginEntity.getLandlord();
            entity.setLphoneNumber(intent.getStringExtra("phone"));
            LoginUtil.saveLandlordInfo(appLoginEntity);
            // The saved landlord replaces the field, so later reads of entity see the new number.
            this.entity  = entity;
            tvPhoneNumber.setText(entity.getLphoneNumber());
        }
    }

    /**
     * Sends the portrait and the new push flag with the cached token, or with an empty string when
     * none is cached. onFinish calls dismiss whether or not the call succeeded.
     */
    public void updateLandlord(final String lHeadPortrait, final String push) {
        // The call is queued and returns at once. Its results arrive through a FragmentCallback
        // bound to this fragment.
        RPCApiFactory.create(AppHTTPApi.class).updateLandlord(new UpdateLandlordParams(lHeadPortrait, push), CacheData.getString("token", "")).enqueue(new FragmentCallback<AppApiResponseBase<EmptyEntity>>(this) {
            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                MeFragment.this.dismiss();
            }

            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> base) {
                super.onResponse(base);
                // lPush, the cached landlord and the icon change only on success. After a failed
                // toggle, the next tap sends the same value again.
                if (base.isSuccess()) {
                    lPush = push;
                    // The login object is read again from LoginUtil so that the saved copy, not
                    // only the field, carries the new flag.
                    LandlordAppLoginEntity appLoginEntity = LoginUtil.getLandlordAppLoginEntity();
                    LandlordLoginEntity entity = appLoginEntity.getLandlord();
                    entity.setLpush(lPush);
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
