package com.callelia.xia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradeno.cacheData.CacheData;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.LandlordAppLoginEntity;
import com.callelia.xia.rpc.params.AppLoginParams;
import com.callelia.xia.rpc.params.RegisterParams;
import com.callelia.xia.until.LoginUtil;
import com.draleno.module.rpc.RPCApiFactory;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import retrofit2.Call;

/**
 * What the screens' tests share: accounts made through the API, a login cached as LoginActivity
 * caches it, and typing, clicking and reading the screen.
 */
public abstract class AppTestBase extends BackendTestBase {
    public static final String LANDLORD = "landlord";
    public static final String TENANT = "tenant";

    protected static AppHTTPApi api() {
        return RPCApiFactory.create(AppHTTPApi.class);
    }

    /** Runs a call on this thread and returns its data; fails the test on a failure answer. */
    protected static <T> T ok(Call<AppApiResponseBase<T>> call) {
        try {
            AppApiResponseBase<T> body = call.execute().body();
            assertNotNull(body);
            assertTrue(body.getMessage(), body.isSuccess());
            return body.getData();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers an account with the SMS code the stand-in printed. */
    protected static void registerAccount(String side, String phone, String password, String name, String idCard) {
        boolean landlord = LANDLORD.equals(side);
        ok(landlord ? api().sendCode(phone, "1") : api().tenantSendCode(phone, "1"));
        RegisterParams params = new RegisterParams(name, password, idCard, phone, "front", "back",
                backend.store.codes.get(side + ":" + phone));
        ok(landlord ? api().register(params) : api().tenantRegistration(params));
    }

    /** Logs in and caches the answer as LoginActivity does. */
    protected static LandlordAppLoginEntity loginAs(String side, String phone, String password) {
        boolean landlord = LANDLORD.equals(side);
        LandlordAppLoginEntity data = ok(landlord ? api().appLogin(new AppLoginParams(phone, password))
                : api().tenantAppLogin(new AppLoginParams(phone, password, "")));
        CacheData.putString("token", data.getToken());
        CacheData.putString("userPhone", phone);
        LoginUtil.saveLandlordInfo(data);
        CacheData.putString("noLogin", "1");
        CacheData.putString("jumpPage", landlord ? "1" : "2");
        return data;
    }

    protected static String token() {
        return CacheData.getString("token", "");
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        waitFor(() -> true);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        waitFor(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }
}
