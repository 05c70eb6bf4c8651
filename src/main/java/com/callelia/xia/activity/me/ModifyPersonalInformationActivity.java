/*
 * Lets a signed-in landlord or tenant pick a new avatar image and save it to the server. On
 * creation it reads the cached login entity to choose the role and show the current avatar,
 * registers on EventBus, and builds the picker styles. Tapping the header requests permissions,
 * opens a single-image picker, previews the chosen file and hands it to PictureUploadApi. Any
 * UploadImageEvent delivered on the main thread replaces the pending avatar path. Submitting sends
 * that path to the role's update endpoint and, on success, finishes with the path as the result.
 */
package com.callelia.xia.activity.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.ActivityCallback;
import com.callelia.xia.R;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.rpc.entity.LandlordAppLoginEntity;
import com.callelia.xia.rpc.entity.LandlordLoginEntity;
import com.callelia.xia.rpc.entity.TenantLoginEntity;
import com.callelia.xia.rpc.entity.UploadImageEvent;
import com.callelia.xia.rpc.params.UpdateLandlordParams;
import com.callelia.xia.rpc.params.UpdateTenantParams;
import com.callelia.xia.until.GlideCircleTransform;
import com.callelia.xia.until.GlideEngine;
import com.callelia.xia.until.LoginUtil;
import com.callelia.xia.until.PictureUploadApi;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.bradeno.cacheData.CacheData;
import com.bradeno.checkPermission.PermissionReq;
import com.bradeno.checkPermission.PermissionResult;
import com.bradeno.checkPermission.Permissions;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.utils.ToastShow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import retrofit2.Call;

/*
 * 修改个人信息
 * */
public class ModifyPersonalInformationActivity extends BaseActivity {
    ImageView imgHeader;
    /**
     * Shared Glide request for every avatar load: it center-crops, clips to a circle with
     * GlideCircleTransform, shows default_head while loading, on error and for a null source, and
     * caches both source and transformed images on disk.
     */
    RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.default_head).placeholder(R.mipmap.default_head).fallback(R.mipmap.default_head).transform(new GlideCircleTransform()).diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * Role chosen by addData: 1 for landlord, 2 for tenant, left at 0 when no login entity is
     * cached. updateLandlord and tvSubmit treat every value other than 1, including 0, as the
     * tenant route.
     */
    int type;
    /**
     * Cached login entity, read once in addData; it may stay null.
     */
    LandlordAppLoginEntity entity;

    /**
     * Built by getDefaultStyle in afterView, before any tap can reach startPhoto, so they are set
     * when the gallery opens.
     */
    private PictureParameterStyle mPictureParameterStyle;
    private PictureCropParameterStyle mCropParameterStyle;
    private PictureWindowAnimationStyle mWindowAnimationStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_personal_information);
        // initView must run before afterView, since addData loads the current avatar into
        // imgHeader.
        initView();
        afterView();
    }

    private void initView(){
        imgHeader = findViewById(R.id.imgHeader);
    }

    void afterView() {
        // Paired with the unregister in onDestroy; without this registration getPhoto never
        // receives UploadImageEvents.
        EventBus.getDefault().register(this);
        getDefaultStyle();
        addData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills type and lHeadPortrait from the cached login. When both a landlord and a tenant are
     * present, the tenant block runs last and wins, so both set gives type 2 and the tenant image.
     * An empty stored image is still copied into lHeadPortrait, but nothing is loaded into the
     * view.
     */
    private void addData() {
        entity = LoginUtil.getLandlordAppLoginEntity();
        // With no cached login the screen keeps type 0 and an empty avatar path.
        if (entity == null) {
            return;
        }

        LandlordLoginEntity landlord = entity.getLandlord();
        TenantLoginEntity tenant = entity.getTenant();

        if (landlord != null) {
            type = 1;
            lHeadPortrait = landlord.getLheadPortrait();
            if (!TextUtils.isEmpty(landlord.getLheadPortrait())) {
                Glide.with(this).load(landlord.getLheadPortrait()).apply(options).into(imgHeader);
            }
        }

        if (tenant != null) {
            type = 2;
            lHeadPortrait = tenant.getTimg();
            if (!TextUtils.isEmpty(tenant.getTimg())) {
                Glide.with(this).load(tenant.getTimg()).apply(options).into(imgHeader);
            }
        }
    }

    /**
     * Avatar path that tvSubmit sends; it starts empty, is set by addData and is then overwritten
     * by getPhoto.
     */
    private String lHeadPortrait = "";

    /**
     * Runs on the main thread so Glide can target imgHeader directly. A null event is ignored. A
     * non-null one overwrites lHeadPortrait even when its path is empty, but only a non-empty path
     * is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void getPhoto(UploadImageEvent event) {
        if (event == null) {
            return;
        }

        lHeadPortrait = event.getPath();
        if (!TextUtils.isEmpty(lHeadPortrait)) {
            Glide.with(this).load(lHeadPortrait).apply(options).into(imgHeader);
        }
    }

    /**
     * Opens the picker only after the permission request in startPhoto is granted.
     */
    public void rlHeader(View view) {
        startPhoto();
    }

    /**
     * Sends the current avatar with the cached push flag, so the push setting stays as it is.
     */
    public void tvSubmit(View view) {
        updateLandlord(lHeadPortrait, type == 1 ? LoginUtil.getLandlordLoginEntity().getLpush()
                : LoginUtil.getTenantLoginEntity().getTopen());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must match the one passed to forResult in startPhoto.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The picker is limited to one image, so the first entry is the selection.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            LocalMedia media = selectList.get(0);
            String path;
            // Path choice, traced: cut only gives cutPath; any compressed media, cut or not, gives
            // compressPath; neither gives the original. Because startPhoto turns off crop and
            // compression, picks from it normally reach the original branch.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Android 10 and later the copied sandbox path is tried first, then the
                    // real path, then the picker's raw path; earlier versions skip the first step.
                    path = media.getAndroidQToPath();
                    if (TextUtils.isEmpty(path)) {
                        path = media.getRealPath();
                        if (TextUtils.isEmpty(path)){
                            path = media.getPath();
                        }
                    }
                } else {
                    path = media.getRealPath();
                    if (TextUtils.isEmpty(path)){
                        path = media.getPath();
                    }
                }
            }

            String mediaPath = media.getPath();
            if (!TextUtils.isEmpty(mediaPath)){
                if (mediaPath.startsWith("content://")
                        && !media.isCut() && !media.isCompressed()) {
                    Glide.with(this).load(Uri.parse(path)).apply(options).into(imgHeader);
                }else{
                    Glide.with(this).load(path).apply(options).into(imgHeader);
                }
            }
            // The upload runs even when no preview was shown; lHeadPortrait is not changed here,
            // only in getPhoto.
            PictureUploadApi.upload(this,path);
        }
    }

    /**
     * Builds the dark-themed style objects for the picker and crop screens; the crop style reuses
     * the picture style's status-bar font flag so both screens match.
     */
    private void getDefaultStyle() {
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 设置相册Activity标题背景
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 设置相册右侧列表箭头样式
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_arrow_up;
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_arrow_down;
        // 相册文件夹列表选中圆点
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
        // 标题文字颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册右侧按钮文字颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 选择相册右侧按钮样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);
        // 选择图片样式0/9
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表底下预览文字色值
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_fa632d);
        // 相册列表底下不可预览文字色值
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册列表已完成色值
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_fa632d);
        // 相册列表未完成色值
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 原图按钮勾选样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.white);
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        //导航条颜色
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");

        // 单独设置裁剪主题样式
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.app_color_grey),
                ContextCompat.getColor(this, R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(this, R.color.white),
                mPictureParameterStyle.isChangeStatusBarFontColor);

        // 相册动画效果
        mWindowAnimationStyle = new PictureWindowAnimationStyle();
        // One enter and exit animation pair for every picker window.
        mWindowAnimationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);
    }

    /**
     * Requests the permission group first; the gallery opens only from onGranted, set for exactly
     * one still image with camera capture offered, portrait, and no crop or compression. forResult
     * uses PictureConfig.CHOOSE_REQUEST, which onActivityResult checks.
     */
    private void startPhoto() {
        PermissionReq.with(this)
                .permissions(Permissions.live)
                .result(new PermissionResult() {
                    @Override
                    public void onGranted() {
                        PictureSelector.create(ModifyPersonalInformationActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                                .theme(R.style.picture_default_style) //  主题样式设置
                                .isWeChatStyle(false) // 微信风格
                                .isUseCustomCamera(false) // 是否使用自定义相机
                                .setLanguage(-1) // 设置语言
                                .setPictureStyle(mPictureParameterStyle) // 动态自定义相册主题
                                .setPictureCropStyle(mCropParameterStyle) // 动态自定义裁剪主题
                                .setPictureWindowAnimationStyle(mWindowAnimationStyle)// 自定义相册启动退出动画
                                .isWithVideoImage(false) // 图片和视频是否可以同选
                                .maxSelectNum(1) // 最大图片选择数量
                                .minSelectNum(1) // 最小选择数量
                                .maxVideoSelectNum(1)
                                .imageSpanCount(4) // 每行显示个数
                                .isReturnEmpty(false) // 未选择数据时点击按钮是否可以返回
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置竖屏显示
                                .selectionMode(PictureConfig.SINGLE) // 单选
                                .isSingleDirectReturn(true) // 单选模式下是否直接返回
                                .isCamera(true) // 是否显示拍照按钮
                                .isZoomAnim(true)
                                .enableCrop(false)
                                .compress(false) // 是否压缩
                                .synOrAsy(true) // 同步true或异步false 压缩
                                .withAspectRatio(1, 1) // 裁剪比例
                                .freeStyleCropEnabled(false)
                                .circleDimmedLayer(false) // 是否圆形裁剪
                                .showCropFrame(false) // 是否显示裁剪矩形边框
                                .showCropGrid(false) // 是否显示裁剪矩形网格
                                .openClickSound(true) // 是否开启点击声音
                                .cutOutQuality(90) // 裁剪输出质量
                                .minimumCompressSize(100) // 小于100kb的图片不压缩
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }

                    @Override
                    public void onDenied() {
                        // Runtime permissions exist only from API 23, so the hint toast is shown
                        // only above API 22.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            ToastShow.show("请您打开相机的权限，否则无法拍照");
                        }
                    }
                })
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionReq can invoke the onGranted or onDenied callback set in
        // startPhoto.
        PermissionReq.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
        switch (requestCode) {
            // For request code 1 each entry is handled on its own: every granted one clears the
            // picker's image cache directory and every denied one shows a toast, so two grants
            // clear it twice.
            case 1:
                // 存储权限
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
                    } else {
                        Toast.makeText(this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                    }
                }
            default:
                break;
        }
    }


    /**
     * Posts the avatar and push code with the cached token, which defaults to empty. Type 1 sends
     * UpdateLandlordParams; any other type sends UpdateTenantParams with the cached tenant name,
     * so the name is resent unchanged. The parameter lHeadPortrait shadows the field, and the
     * callback returns this sent value.
     */
    public void updateLandlord(String lHeadPortrait, String code) {
        AppHTTPApi appHTTPApi = RPCApiFactory.create(AppHTTPApi.class);
        Call<AppApiResponseBase<EmptyEntity>> call;

        if (type == 1) {
            call = appHTTPApi.updateLandlord(new UpdateLandlordParams(lHeadPortrait, code), CacheData.getString("token", ""));
        } else {
            TenantLoginEntity tenantLoginEntity = LoginUtil.getTenantLoginEntity();
            call = appHTTPApi.updateTenant(new UpdateTenantParams(tenantLoginEntity.getTname(), lHeadPortrait, code),
                    CacheData.getString("token", ""));
        }

        call.enqueue(new ActivityCallback<AppApiResponseBase<EmptyEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> rpcResponse) {
                super.onResponse(rpcResponse);
                // On success the caller gets RESULT_OK with the sent avatar under "path" and the
                // screen closes; otherwise the server message is shown and the screen stays open.
                if (rpcResponse.isSuccess()) {
                    Intent intent = new Intent();
                    intent.putExtra("path", lHeadPortrait);
                    ModifyPersonalInformationActivity.this.setResult(RESULT_OK,intent);
                    ModifyPersonalInformationActivity.this.finish();
                } else {
                    ToastShow.show(rpcResponse.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                // Runs after every call, failed or not, so dismiss is reached on both outcomes.
                ModifyPersonalInformationActivity.this.dismiss();
            }
        });
    }
}
