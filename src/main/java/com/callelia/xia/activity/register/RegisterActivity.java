/*
 * Collects registration details, two images and a verification code on one screen, and submits
 * them to one of two server endpoints chosen by the launching intent. The Sfz/Zh/Fan click
 * handlers set which image slot is active, ask for permission, and open a single-image picker.
 * onActivityResult picks a file path and hands it to PictureUploadApi. An UploadImageEvent
 * arriving over EventBus then fills the active slot. sendPhoneCode starts the 60-second resend
 * timer only after the server accepts the request, and tvRegister validates every field in a fixed
 * order before register() posts a RegisterParams.
 */
package com.callelia.xia.activity.register;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.callelia.xia.rpc.entity.UploadImageEvent;
import com.callelia.xia.rpc.params.RegisterParams;
import com.callelia.xia.until.GlideEngine;
import com.callelia.xia.until.PictureUploadApi;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.bradeno.checkPermission.PermissionReq;
import com.bradeno.checkPermission.PermissionResult;
import com.bradeno.checkPermission.Permissions;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.utils.ToastShow;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class RegisterActivity extends BaseActivity {
    /**
     * View references bound once in initView; the handlers and callbacks below assume they are
     * non-null after onCreate.
     */
    EditText etUserName;
    EditText etSfz;
    EditText etPhone;
    EditText etVerificationCode;
    EditText etPassword;
    EditText etNextPassword;
    ImageView imgSfzZh;
    ImageView imgSfzFan;
    ImageView imgDeleteZan;
    ImageView imgDeleteFan;
    ImageView imgCheck;
    TextView tvGetVerificationCode;
    FrameLayout flSfzFan;
    FrameLayout flSfzZh;

    /**
     * Selects which slot getPhoto fills: 0 before any pick (events are ignored), 1 for sfzZh, 2
     * for sfzFan; it is never reset, so a later event fills the last slot chosen.
     */
    private int sfzPositive = 0;
    /**
     * Checkbox state toggled by layCheck; it starts true, and tvRegister refuses to submit while
     * it is false.
     */
    private boolean isFan = true;
    /**
     * Paths taken from UploadImageEvent; an empty string means no image, which tvRegister rejects
     * and the delete handlers restore.
     */
    private String sfzZh = "";
    private String sfzFan = "";

    private PictureParameterStyle mPictureParameterStyle;
    private PictureCropParameterStyle mCropParameterStyle;
    private PictureWindowAnimationStyle mWindowAnimationStyle;

    private CountDownTimer timer;
    /**
     * Read from the intent extra "type" with default 0; only the value 1 selects
     * sendCode/register, and any other value selects the tenant endpoints.
     */
    int type;

    /**
     * Shared Glide options for both preview images: centre-cropped, the same default_icon for
     * placeholder, load error and null source, with full disk caching.
     */
    RequestOptions optionsF = new RequestOptions().centerCrop().error(R.mipmap.default_icon)
            .placeholder(R.mipmap.default_icon).fallback(R.mipmap.default_icon).diskCacheStrategy(DiskCacheStrategy.ALL);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Read before afterViews so that every later network call sees the endpoint choice.
        type = getIntent().getIntExtra("type", 0);
        // Views must be bound before afterViews, because countDown's timer and the handlers use
        // these fields.
        initView();
        afterViews();
    }

    private void initView() {
        etUserName = findViewById(R.id.etUserName);
        etSfz = findViewById(R.id.etSfz);
        etPhone = findViewById(R.id.etPhone);
        etVerificationCode = findViewById(R.id.etVerificationCode);
        etPassword = findViewById(R.id.etPassword);
        etNextPassword = findViewById(R.id.etNextPassword);
        imgSfzZh = findViewById(R.id.imgSfzZh);
        imgSfzFan = findViewById(R.id.imgSfzFan);
        imgDeleteZan = findViewById(R.id.imgDeleteZan);
        imgDeleteFan = findViewById(R.id.imgDeleteFan);
        imgCheck = findViewById(R.id.imgCheck);
        tvGetVerificationCode = findViewById(R.id.tvGetVerificationCode);
        flSfzFan = findViewById(R.id.flSfzFan);
        flSfzZh = findViewById(R.id.flSfzZh);
    }

    void afterViews() {
        // Paired with unregister in onDestroy; registering twice on the default bus would throw,
        // so this runs once per instance.
        EventBus.getDefault().register(this);
        // Creates the timer once; sendPhoneCode only starts it and never rebuilds it.
        countDown();
        // Builds the picker styles up front, because startPhotograph reads these fields when
        // permission is granted.
        getDefaultStyle();
    }

    /**
     * Runs on the main thread because it updates views; it stores the path carried by the event,
     * not the local file path that onActivityResult passed to upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    public void getPhoto(UploadImageEvent event) {
        if (event == null) return;
        // A filled slot hides its upload frame and shows its delete icon; the matching imgDelete
        // handler reverses both.
        switch (sfzPositive) {
            case 1: //身份证正面
                sfzZh = event.getPath();
                Glide.with(this).load(sfzZh).apply(optionsF).into(imgSfzZh);
                imgDeleteZan.setVisibility(View.VISIBLE);
                flSfzZh.setVisibility(View.GONE);
                break;
            case 2: //身份证反面
                sfzFan = event.getPath();
                Glide.with(this).load(sfzFan).apply(optionsF).into(imgSfzFan);
                imgDeleteFan.setVisibility(View.VISIBLE);
                flSfzFan.setVisibility(View.GONE);
                break;
        }
    }

    public void tvGetVerificationCode(View v) {
        String phone = etPhone.getText().toString().trim();
        // Only emptiness and a length of 11 are checked here, so any 11 characters pass through to
        // sendPhoneCode.
        if (TextUtils.isEmpty(phone)) ToastShow.show("请输入手机号码");
        else if (phone.length() != 11) ToastShow.show("请输入11位手机号码");
        else sendPhoneCode(phone);
    }

    //删除身份证反面
    public void imgDeleteFan(View v) {
        // Shows the upload frame again and clears the stored path; the ImageView keeps its last
        // picture, but tvRegister now rejects the empty path.
        flSfzFan.setVisibility(View.VISIBLE);
        sfzFan = "";
        imgDeleteFan.setVisibility(View.GONE);
    }

    //删除身份证正面
    public void imgDeleteZan(View v) {
        flSfzZh.setVisibility(View.VISIBLE);
        sfzZh = "";
        imgDeleteZan.setVisibility(View.GONE);
    }

    //注册
    public void tvRegister(View v) {
        // Every value is trimmed, so input made only of spaces counts as empty, and the two
        // passwords are compared after trimming.
        String userName = etUserName.getText().toString().trim();
        String sfz = etSfz.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String verificationCode = etVerificationCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String nextPassword = etNextPassword.getText().toString().trim();

        // Only the first failing check shows a toast; for example, an empty phone with both images
        // set stops at "请输入手机号" and never reaches the password checks.
        if (TextUtils.isEmpty(userName)) ToastShow.show("请输入姓名");
        else if (TextUtils.isEmpty(sfz)) ToastShow.show("请输入身份证号码");
        else if (TextUtils.isEmpty(sfzZh)) ToastShow.show("请上传身份证正面");
        else if (TextUtils.isEmpty(sfzFan)) ToastShow.show("请上传身份证反面");
        else if (TextUtils.isEmpty(phone)) ToastShow.show("请输入手机号");
        else if (TextUtils.isEmpty(verificationCode)) ToastShow.show("请输入验证码");
        else if (TextUtils.isEmpty(password)) ToastShow.show("请输入密码");
        else if (TextUtils.isEmpty(nextPassword)) ToastShow.show("请再次输入密码");
        else if (!TextUtils.equals(password, nextPassword)) ToastShow.show("两次输入密码不一致");
        else if (!isFan) ToastShow.show("请勾选合同");
        else register();
    }

    //上传身份证正面
    public void flSfzZh(View v) {
        // Must be set before the picker opens, because getPhoto reads it only when the later
        // upload event arrives.
        sfzPositive = 1;
        startPhotograph();
    }

    //上传身份证反面
    public void flSfzFan(View v) {
        sfzPositive = 2;
        startPhotograph();
    }

    //勾选合同
    public void layCheck(View v) {
        // Swaps both the flag and the icon together, so the picture always matches the state
        // tvRegister checks.
        if (isFan) {
            isFan = false;
            imgCheck.setImageResource(R.mipmap.kong_kuang);
        } else {
            isFan = true;
            imgCheck.setImageResource(R.mipmap.check_icon);
        }
    }

    private void countDown() {
        // 60 000 ms total with a tick every 1 000 ms; integer division shows whole seconds, e.g.
        // 59 400 ms left gives "59S".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Guards against ticks that arrive after the view reference is gone.
                if (tvGetVerificationCode == null) return;
                tvGetVerificationCode.setText((millisUntilFinished / 1000) + "S");
            }

            @Override
            public void onFinish() {
                if (tvGetVerificationCode == null) return;
                // Re-enables the button that sendPhoneCode disabled, so a new code can be
                // requested only after the full countdown.
                tvGetVerificationCode.setEnabled(true);
                tvGetVerificationCode.setText("获取验证码");
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from reaching this destroyed activity's views.
        if (timer != null) timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取默认样式
     */
    private void getDefaultStyle() {
        // Settings on these three style objects are applied to the picker through setPictureStyle,
        // setPictureCropStyle and setPictureWindowAnimationStyle in startPhotograph.
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        // 相册状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 标题栏向上Drawable resId
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_arrow_up;
        // 标题栏向下Drawable resId
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_arrow_down;
        // 相册文件夹列表选中圆点
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);
        // 已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表底下预览文字色值(预览按钮可点击时的色值)
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_fa632d);
        // 相册列表底下预览文字色值(预览按钮不可点击时的色值)
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 完成按钮可点击时的文字色值
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_fa632d);
        // 完成按钮不可点击时的文字色值
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 原图按钮勾选效果样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.white);
        // Hides the delete button in the external preview screen.
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;

        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");

        // The crop style reuses the same dark title colour and the status-bar font flag set above,
        // so crop and gallery screens look consistent.
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.app_color_grey),
                ContextCompat.getColor(this, R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(this, R.color.white),
                mPictureParameterStyle.isChangeStatusBarFontColor);

        mWindowAnimationStyle = new PictureWindowAnimationStyle();
        // The same pair of animations is used for every picker window transition.
        mWindowAnimationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);
    }


    //开始拍摄
    private void startPhotograph() {
        // The picker opens only from onGranted, so without the permission nothing is picked and
        // sfzPositive stays set but unused.
        PermissionReq.with(this).permissions(Permissions.live).result(new PermissionResult() {
            @Override
            public void onGranted() {
                //打开相册
                PictureSelector.create(RegisterActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWeChatStyle(false)//是否WeChat风格
                        .isUseCustomCamera(false) //是否自定义相机
                        .setLanguage(-1)
                        .setPictureStyle(mPictureParameterStyle)// Themes -Style
                        .setPictureCropStyle(mCropParameterStyle)// Themes -Style
                        .setPictureWindowAnimationStyle(mWindowAnimationStyle)// Themes -WindowAnimationStyle
                        .isWithVideoImage(false) // WithVideo image enabled
                        .maxSelectNum(1) // Maximum number of pictures
                        .minSelectNum(1) // Minimum number of pictures
                        .maxVideoSelectNum(1) //  MaxVideo number of selections
                        .imageSpanCount(4) // Every line display number
                        .isReturnEmpty(false) // Click the button without selecting a photo and prompt
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // Manual control direction
                        .selectionMode(PictureConfig.SINGLE) // Single selection
                        .isSingleDirectReturn(true) // Return directly after a single selection
                        .isCamera(true) // Show camera button
                        .isZoomAnim(true) // Picture selection list magnification animation
                        .enableCrop(false) // Open assigned cutting
                        .compress(false) // Open compression
                        .synOrAsy(true) //同步true或异步false 压缩
                        .withAspectRatio(1, 1) // Crop aspect ratio x y
                        .freeStyleCropEnabled(false) // Can zoom crop box
                        .circleDimmedLayer(false) // Whether circular cropping
                        .showCropFrame(false) // Whether to show crop boxes
                        .showCropGrid(false) // Whether to show crop grids
                        .openClickSound(true) // Open click sound
                        .cutOutQuality(90) //裁剪输出质量
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void onDenied() {
                // LOLLIPOP_MR1 is API 22; the toast is shown only from API 23, where permissions
                // are granted at runtime.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ToastShow.show("请您打开相机的权限，否则无法拍照");
                }
            }
        }).request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results from other request codes; CHOOSE_REQUEST matches the
        // forResult call in startPhotograph.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // With maxSelectNum(1), at most the first item is used; an empty or null list leaves
            // the slot unchanged.
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            // 图片选择结果回调
            if (result == null || result.size() == 0) return;

            LocalMedia media = result.get(0);
            String path;
            // The path is chosen in order: cropped file if not compressed, otherwise compressed
            // file, otherwise the original, which on API 29+ prefers getAndroidQToPath and falls
            // back to getRealPath.
            if (media.isCut() && !media.isCompressed()) {
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                path = media.getCompressPath();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    path = media.getAndroidQToPath();
                    if (TextUtils.isEmpty(path)) path = media.getRealPath();
                } else {
                    path = media.getRealPath();
                    if (TextUtils.isEmpty(path)) path = media.getPath();
                }
            }
            // For a video item the path is recomputed from the original file, ignoring crop and
            // compression, with the same API-level fallbacks except no fallback on API 29+.
            if (media.getChooseModel() == PictureMimeType.ofVideo()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    path = media.getAndroidQToPath();
                } else {
                    path = media.getRealPath();
                    if (TextUtils.isEmpty(path)) path = media.getPath();
                }
            }
            // Hands the chosen path to PictureUploadApi; the slot is filled later by getPhoto, not
            // here.
            PictureUploadApi.upload(this, path);
        }
    }


    /*
    ------------------------------------- 接口 -------------------------------------------------------
     */

    //发送验证码
    public void sendPhoneCode(String phone) {
        AppHTTPApi api = RPCApiFactory.create(AppHTTPApi.class);
        // The dialog is hidden in onFinish, which runs for both success and failure, so every
        // showProgress is paired with one hideProgress.
        showProgress("");
        Call<AppApiResponseBase<EmptyEntity>> call;
        // Same phone and second argument for both endpoints; only the type field decides which one
        // is called.
        if (type == 1) {
            call = api.sendCode(phone, "1");
        } else {
            call = api.tenantSendCode(phone, "1");
        }
        call.enqueue(new ActivityCallback<AppApiResponseBase<EmptyEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> result) {
                super.onResponse(result);
                if (result.isSuccess()) {
                    // The button is disabled before the timer starts, so it cannot be tapped again
                    // until onFinish re-enables it; a failed response leaves it enabled and shows
                    // the server message.
                    tvGetVerificationCode.setEnabled(false);
                    timer.start();
                } else {
                    ToastShow.show(result.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                super.onFinish(call, failed);
                hideProgress();
            }
        });
    }

    public void register() {
        // Reads the fields again instead of taking them from tvRegister; this works because it is
        // called right after validation, and nextPassword is not sent.
        String userName = etUserName.getText().toString().trim();
        String sfz = etSfz.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String verificationCode = etVerificationCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        AppHTTPApi api = RPCApiFactory.create(AppHTTPApi.class);
        showProgress("");
        Call<AppApiResponseBase<EmptyEntity>> call;
        // Both endpoints get the same RegisterParams built from the trimmed fields and the two
        // stored image paths.
        if (type == 1) {
            call = api.register(new RegisterParams(userName, password, sfz, phone, sfzZh, sfzFan, verificationCode));
        } else {
            call = api.tenantRegistration(new RegisterParams(userName, password, sfz, phone, sfzZh, sfzFan, verificationCode));
        }
        call.enqueue(new ActivityCallback<AppApiResponseBase<EmptyEntity>>(this) {
            @Override
            public void onResponse(AppApiResponseBase<EmptyEntity> result) {
                super.onResponse(result);
                // On success the activity closes itself; on failure it stays open with the input
                // intact so the user can correct it and resubmit.
                if (result.isSuccess()) {
                    ToastShow.show("注册成功");
                    finish();
                } else {
                    ToastShow.show(result.getMessage());
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<EmptyEntity>> call, boolean failed) {
                // Runs after onResponse or a failure, so the progress dialog from this call is
                // always dismissed.
                super.onFinish(call, failed);
                hideProgress();
            }
        });
    }
}
