package com.callelia.xia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.bradeno.cacheData.CacheData;
import com.callelia.xia.AppTestBase;
import com.callelia.xia.R;
import com.callelia.xia.activity.me.ChangePasswordActivity;
import com.callelia.xia.activity.me.CodePracticeActivity;
import com.callelia.xia.activity.me.MessageListActivity;
import com.callelia.xia.activity.me.ModifyPersonalInformationActivity;
import com.callelia.xia.activity.me.ModifyPhoneNumberActivity;
import com.callelia.xia.activity.register.ForgetPasswordActivity;
import com.callelia.xia.activity.register.LoginActivity;
import com.callelia.xia.activity.register.RegisterActivity;
import com.callelia.xia.dialog.NotLoginDialog;
import com.callelia.xia.rpc.params.AppLoginParams;
import com.callelia.xia.until.LoginUtil;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTestBase {
    private static final String PHONE = "13800000001";

    private static Intent typed(Class<?> cls, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("type", type);
    }

    private static boolean loginWorks(String side, String password) throws Exception {
        AppLoginParams params = new AppLoginParams(PHONE, password, "");
        return (LANDLORD.equals(side) ? api().appLogin(params) : api().tenantAppLogin(params)).execute().body().isSuccess();
    }

    @Test
    public void logInAsLandlordAndAsTenantAfterSwitchingRole() {
        registerAccount(LANDLORD, PHONE, "pw1", "王房东", "110101198001010010");
        registerAccount(TENANT, PHONE, "pw2", "李租客", "110101199002020021");
        LoginActivity login = start(LoginActivity.class, typed(LoginActivity.class, 1));
        click(login, R.id.tvLandlordLogin);
        assertEquals("请输入手机号或者身份证号", toast());

        type(login, R.id.etUserName, PHONE);
        type(login, R.id.etPassword, "wrong");
        click(login, R.id.tvLandlordLogin);
        waitFor(() -> "密码错误".equals(toast()));

        type(login, R.id.etPassword, "pw1");
        click(login, R.id.tvLandlordLogin);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", CacheData.getString("jumpPage", ""));
        assertEquals("1", CacheData.getString("noLogin", ""));
        assertEquals(PHONE, CacheData.getString("userPhone", ""));
        assertEquals("王房东", LoginUtil.getLandlordLoginEntity().getLname());
        assertFalse(token().isEmpty());

        LoginActivity tenant = start(LoginActivity.class, typed(LoginActivity.class, 1));
        assertEquals(PHONE, text(tenant, R.id.etUserName));
        click(tenant, R.id.rlRegister);
        assertEquals("租客登录", text(tenant, R.id.tvLandlordLogin));
        type(tenant, R.id.etPassword, "pw2");
        click(tenant, R.id.tvLandlordLogin);
        waitFor(() -> shadowOf(tenant).peekNextStartedActivity() != null);
        assertEquals(TenantMainActivity.class.getName(), shadowOf(tenant).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", CacheData.getString("jumpPage", ""));
        assertEquals("李租客", LoginUtil.getTenantLoginEntity().getTname());
    }

    @Test
    public void registerWithBothIdPhotosThenLogIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.bradeno.checkPermission.Permissions.live);
        RegisterActivity register = start(RegisterActivity.class, typed(RegisterActivity.class, 2));
        type(register, R.id.etUserName, "李租客");
        type(register, R.id.etSfz, "110101199002020021");
        click(register, R.id.tvRegister);
        assertEquals("请上传身份证正面", toast());

        pickPhoto(register, R.id.flSfzZh);
        waitFor(() -> register.findViewById(R.id.imgDeleteZan).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, register.findViewById(R.id.flSfzZh).getVisibility());
        assertTrue(register.findViewById(R.id.imgSfzZh).isShown());
        click(register, R.id.imgDeleteZan);
        assertTrue(register.findViewById(R.id.flSfzZh).isShown());
        pickPhoto(register, R.id.flSfzZh);
        waitFor(() -> register.findViewById(R.id.imgDeleteZan).getVisibility() == View.VISIBLE);
        pickPhoto(register, R.id.flSfzFan);
        waitFor(() -> register.findViewById(R.id.imgDeleteFan).getVisibility() == View.VISIBLE);

        type(register, R.id.etPhone, PHONE);
        click(register, R.id.tvGetVerificationCode);
        waitFor(() -> !register.findViewById(R.id.tvGetVerificationCode).isEnabled());
        type(register, R.id.etVerificationCode, backend.store.codes.get("tenant:" + PHONE));
        type(register, R.id.etPassword, "pw2");
        type(register, R.id.etNextPassword, "pw2");
        click(register, R.id.tvRegister);
        waitFor(register::isFinishing);
        assertEquals("注册成功", toast());
        assertTrue(loginWorks(TENANT, "pw2"));
        assertTrue(backend.store.accounts.get(0).idCardPerson.startsWith(backend.baseUrl()));
    }

    /** Taps a photo slot and answers the picture selector with a photo. */
    private static void pickPhoto(Activity activity, int slot) throws Exception {
        forgetLastPickerTap();
        click(activity, slot);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(picker);
        File photo = new File(activity.getCacheDir(), "id-" + slot + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setRealPath(photo.getPath());
        media.setAndroidQToPath(photo.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", result));
    }

    @Test
    public void resetForgottenPasswordWithSmsCode() throws Exception {
        registerAccount(LANDLORD, PHONE, "old", "王房东", "110101198001010010");
        ForgetPasswordActivity screen = start(ForgetPasswordActivity.class, typed(ForgetPasswordActivity.class, 1));
        type(screen, R.id.etPhone, PHONE);
        click(screen, R.id.tvGetVerificationCode);
        waitFor(() -> backend.store.codes.containsKey("landlord:" + PHONE));
        type(screen, R.id.etVerificationCode, backend.store.codes.get("landlord:" + PHONE));
        type(screen, R.id.etPassword, "new");
        type(screen, R.id.etNextPassword, "new");
        click(screen, R.id.tvSubmit);
        waitFor(screen::isFinishing);
        assertTrue(loginWorks(LANDLORD, "new"));
        assertFalse(loginWorks(LANDLORD, "old"));
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        registerAccount(TENANT, PHONE, "old", "李租客", "110101199002020021");
        loginAs(TENANT, PHONE, "old");
        ChangePasswordActivity screen = start(ChangePasswordActivity.class, typed(ChangePasswordActivity.class, 2));
        type(screen, R.id.etOldPassword, "bad");
        type(screen, R.id.etNewPassword, "new");
        type(screen, R.id.etNextPassword, "new");
        click(screen, R.id.tvSubmit);
        waitFor(() -> "原密码错误".equals(toast()));
        type(screen, R.id.etOldPassword, "old");
        click(screen, R.id.tvSubmit);
        waitFor(screen::isFinishing);
        assertTrue(loginWorks(TENANT, "new"));
    }

    @Test
    public void changeBoundPhoneWithCodeSentToTheNewPhone() {
        registerAccount(LANDLORD, PHONE, "pw", "王房东", "110101198001010010");
        loginAs(LANDLORD, PHONE, "pw");
        ModifyPhoneNumberActivity screen = start(ModifyPhoneNumberActivity.class, typed(ModifyPhoneNumberActivity.class, 1));
        type(screen, R.id.etPhone, "13900000009");
        click(screen, R.id.tvGetVerificationCode);
        waitFor(() -> backend.store.codes.containsKey("landlord:13900000009"));
        type(screen, R.id.etVerificationCode, backend.store.codes.get("landlord:13900000009"));
        click(screen, R.id.tvConfirmChanges);
        waitFor(screen::isFinishing);
        assertEquals("13900000009", shadowOf(screen).getResultIntent().getStringExtra("phone"));
        assertEquals("13900000009", backend.store.accounts.get(0).phone);
    }

    @Test
    public void changeAvatarKeepsThePushSetting() throws Exception {
        registerAccount(LANDLORD, PHONE, "pw", "王房东", "110101198001010010");
        backend.store.accounts.get(0).push = "0";
        loginAs(LANDLORD, PHONE, "pw");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.bradeno.checkPermission.Permissions.live);
        ModifyPersonalInformationActivity screen = start(ModifyPersonalInformationActivity.class, new Intent());
        pickPhoto(screen, R.id.rlHeader);
        waitFor(() -> !backend.store.files.isEmpty() && screen.dialog == null);
        click(screen, R.id.tvSubmit);
        waitFor(screen::isFinishing);
        String path = shadowOf(screen).getResultIntent().getStringExtra("path");
        assertTrue(path.startsWith(backend.baseUrl()));
        assertEquals(path, backend.store.accounts.get(0).portrait);
        assertEquals("0", backend.store.accounts.get(0).push);
    }

    @Test
    public void messagesLoadInPagesAndAreMarkedRead() {
        registerAccount(TENANT, PHONE, "pw", "李租客", "110101199002020021");
        loginAs(TENANT, PHONE, "pw");
        for (int i = 0; i < 11; i++) {
            backend.store.message(backend.store.accounts.get(0), "通知" + i, "内容" + i);
        }
        assertEquals("12", ok(api().getTenantAppMessageNotShowCount(token())));
        String signedIn = token();
        CacheData.putString("token", "stale");
        MessageListActivity screen = start(MessageListActivity.class, typed(MessageListActivity.class, 1));
        android.widget.ListView list = screen.findViewById(R.id.lvListView);
        waitFor(() -> "登录已失效，请重新登录".equals(toast()));
        // after a failed first page, scrolling asks for page 1 again
        CacheData.putString("token", signedIn);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 10);
        waitFor(() -> "0".equals(ok(api().getTenantAppMessageNotShowCount(token()))));
        // a next page that fails is asked for again on the next scroll
        CacheData.putString("token", "stale");
        ShadowToast.reset();
        scrollToEnd(list);
        waitFor(() -> "登录已失效，请重新登录".equals(toast()));
        CacheData.putString("token", signedIn);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);
    }

    @Test
    public void operationManualShowsTheSidesPicture() {
        CodePracticeActivity screen = start(CodePracticeActivity.class, typed(CodePracticeActivity.class, 2));
        android.widget.ImageView image = screen.findViewById(R.id.imgPractice);
        assertEquals(R.mipmap.tenant_c, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void notLoggedInPromptClearsLoginAndOpensTenantLogin() {
        CacheData.putString("token", "t");
        CacheData.putString("noLogin", "1");
        Activity host = start(Activity.class, new Intent());
        new NotLoginDialog(host).show();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals("", token());
        assertEquals("", CacheData.getString("noLogin", ""));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
    }

    @Test
    public void photoPermissionAnswerReachesARegisterScreenThatDoesNotForwardIt() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, typed(RegisterActivity.class, 2));
        click(register, R.id.flSfzZh);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(register).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        register.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals("请您打开相机的权限，否则无法拍照", toast());
        assertFalse(pickerOpened(register));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.bradeno.checkPermission.Permissions.live);
        forgetLastPickerTap();
        click(register, R.id.flSfzZh);
        assertTrue(pickerOpened(register));
    }

    /** The picture selector ignores a second tap within a moment; tests tap faster than people. */
    private static void forgetLastPickerTap() throws Exception {
        java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /** Whether the screen started the picture selector (beside the permission requests). */
    private static boolean pickerOpened(Activity activity) {
        boolean opened = false;
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started;
             (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            opened |= started.intent.getComponent() != null;
        }
        return opened;
    }
}
