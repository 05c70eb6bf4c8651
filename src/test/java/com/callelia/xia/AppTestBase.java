/*
 * The shared base of the screen tests, built on the backend that BackendTestBase runs. Fixtures
 * come from two routes: the app's Retrofit API for registering and logging in, and raw HTTP calls
 * for endpoints the web pages use. The newest rows are then read back from backend.store tables.
 * The helpers chain as landlord, area, room and rent. UI helpers type, click and read views by id.
 */
package com.callelia.xia;

import static org.junit.Assert.assertEquals;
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import retrofit2.Call;

/**
 * What the screens' tests share: accounts made through the API, a login cached as LoginActivity
 * caches it, and typing, clicking and reading the screen.
 */
public abstract class AppTestBase extends BackendTestBase {
    /**
     * registerAccount, loginAs, tokenOf and the side checks compare against LANDLORD only, so any
     * other string acts as the tenant side.
     */
    public static final String LANDLORD = "landlord";
    public static final String TENANT = "tenant";

    protected static AppHTTPApi api() {
        // Uses the same cached proxy and base address that the app's screens get from
        // RPCApiFactory.
        return RPCApiFactory.create(AppHTTPApi.class);
    }

    /** Runs a call on this thread and returns its data; fails the test on a failure answer. */
    protected static <T> T ok(Call<AppApiResponseBase<T>> call) {
        try {
            // execute runs synchronously on the test thread and skips the main-thread callback
            // executor.
            AppApiResponseBase<T> body = call.execute().body();
            assertNotNull(body);
            // The server's message becomes the assertion text, so a failing answer shows its
            // reason.
            assertTrue(body.getMessage(), body.isSuccess());
            return body.getData();
        } catch (IOException e) {
            // Network errors become test failures rather than checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** Registers an account with the SMS code the stand-in printed. */
    protected static void registerAccount(String side, String phone, String password, String name, String idCard) {
        boolean landlord = LANDLORD.equals(side);
        // The code is looked up under the key side:phone, for example "landlord:" followed by the
        // phone.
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
        // Writes the token, phone, login flag and jumpPage ("1" for a landlord, "2" for a tenant)
        // that the screens read at start.
        CacheData.putString("token", data.getToken());
        CacheData.putString("userPhone", phone);
        LoginUtil.saveLandlordInfo(data);
        CacheData.putString("noLogin", "1");
        CacheData.putString("jumpPage", landlord ? "1" : "2");
        return data;
    }

    /** Calls the stand-in directly, as a web page does; body null means GET. Returns data. */
    protected static JsonElement call(String path, String token, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
            // The token header is sent on GET as well as on body calls.
            c.setRequestProperty("token", token);
            if (body != null) {
                // setDoOutput with a written body makes HttpURLConnection send a POST.
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status makes getInputStream throw IOException, which ends as an
            // AssertionError.
            JsonObject answer = new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The envelope code must be 200, and the whole answer is the failure message.
            assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
            return answer.get("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static JsonObject json(String... pairs) {
        JsonObject o = new JsonObject();
        // The arguments alternate key and value, so json("a", "1", "b", "2") gives
        // {"a":"1","b":"2"}. An odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /** A token of that account, without touching the app's cache. */
    protected static String tokenOf(String side, String phone, String password) {
        // The three-argument params serve both sides, and unlike loginAs nothing is written to the
        // cache.
        AppLoginParams params = new AppLoginParams(phone, password, "");
        return ok(LANDLORD.equals(side) ? api().appLogin(params) : api().tenantAppLogin(params)).getToken();
    }

    /** Registers the landlord 13800000010 (password pw) and logs the app in as that landlord. */
    protected static String landlord() {
        // The account is registered before the login, which needs it to exist.
        registerAccount(LANDLORD, "13800000010", "pw", "王房东", "110101198001010010");
        return loginAs(LANDLORD, "13800000010", "pw").getToken();
    }

    /** Adds an apartment as the listing page's landlord does; answers its id. */
    protected static String area(String landlordToken, String name) {
        call("landlord/addArea", landlordToken, json("aVillage", name));
        // The new area is taken to be the last entry of the list that is read back.
        JsonArray areas = call("landlord/getAreaList?month=2000-01", landlordToken, null).getAsJsonArray();
        return areas.get(areas.size() - 1).getAsJsonObject().get("aid").getAsString();
    }

    /**
     * Adds one room to an area through the listing page's endpoint; pairs override the defaults.
     * Answers its id.
     */
    protected static String room(String landlordToken, String aid, String... pairs) {
        // The room defaults go inside roomArray, and the building-level defaults sit in the outer
        // body.
        JsonObject room = json("roomNumber", "101", "roomTitle", "阳光单间", "roomArea", "20", "rental", "1500",
                "depositWay", "1", "facility", "宽带,空调", "sign", "近地铁");
        JsonObject body = json("areaId", aid, "address", "天河路1号", "houseNo", "1栋", "floor", "3", "houseType", "1",
                "leaseState", "1", "isLongRent", "2", "isElevator", "1", "residentialArea", "广东省,广州市,天河区",
                "latitude", "23.13", "longitude", "113.33", "mac", "");
        // Each override goes to the room if the room has that key and to the outer body otherwise.
        // So "rental", "2000" changes the room, while "floor", "5" or an unknown key lands in the
        // body.
        for (int i = 0; i < pairs.length; i += 2) {
            (room.has(pairs[i]) ? room : body).addProperty(pairs[i], pairs[i + 1]);
        }
        JsonArray array = new JsonArray();
        array.add(room);
        body.add("roomArray", array);
        call("landlord/addTenement", landlordToken, body);
        // The newest row of the room table is the room just added.
        return backend.store.table("room").get(backend.store.table("room").size() - 1).get("roomId").getAsString();
    }

    /** A tenant applies for the room, the landlord approves and the tenant pays: answers the stay's id. */
    protected static String rent(String landlordToken, String roomId, String tenantPhone, String tenantName) {
        // A tenant is registered only when the store lacks that phone. The ID card number ends
        // with the phone's characters from index 7 on, four for an 11-digit phone.
        if (backend.store.find(TENANT, tenantPhone) == null) {
            registerAccount(TENANT, tenantPhone, "pw", tenantName, "11010119900202" + tenantPhone.substring(7));
        }
        String tenant = tokenOf(TENANT, tenantPhone, "pw");
        call("tenant/addOrder", tenant, json("roomId", roomId, "sLenght", "2"));
        // The newest stay row belongs to the order just placed.
        String hId = backend.store.table("stay").get(backend.store.table("stay").size() - 1).get("hId").getAsString();
        // The landlord's status change comes before the tenant's payment call.
        call("landlord/updateHomeByState", landlordToken, json("hId", hId, "status", "2"));
        call("tenant/payRetail?hId=" + hId, tenant, null);
        return hId;
    }

    /** Scrolls a list to its last row and lets it come to rest, as a user does to load more. */
    protected static void scrollToEnd(android.widget.AbsListView list) {
        // Measuring and laying out at 480×800 gives the list a size. The second pass places the
        // rows after setSelection.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.setSelection(list.getCount() - 1);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        try {
            // setSelection reports no scroll-state change, so the list's own listener is fetched
            // by reflection and told IDLE. The list must already have a listener set.
            java.lang.reflect.Field field = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
            field.setAccessible(true);
            ((android.widget.AbsListView.OnScrollListener) field.get(list))
                    .onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment a tabbed home shows now. */
    protected static androidx.fragment.app.Fragment shown(androidx.fragment.app.FragmentActivity home) {
        // Answers the first added, unhidden fragment in the manager's order, or null when none
        // qualifies.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    protected static String token() {
        // Answers "" when nothing is logged in.
        return CacheData.getString("token", "");
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick answers false when the view has no click listener, which fails the test.
        assertTrue(view.performClick());
        waitFor(() -> true);
    }

    protected static String text(Activity activity, int id) {
        // The id must name a TextView or a subclass, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        waitFor(() -> true);
        // Answers the text of the most recent toast, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
