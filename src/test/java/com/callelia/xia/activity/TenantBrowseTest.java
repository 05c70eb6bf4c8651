/*
 * Drives the tenant home screen and the room details screen under Robolectric and checks room
 * paging, keyword search, the filter popups and the details actions. Tests seed a landlord, an
 * area and rooms through the inherited backend helpers, start an activity, and poll views with
 * waitFor until the asynchronous loads settle. The private helpers read the room ListView, count
 * only real rows by leaving out footers, and click entries inside the latest popup window that a
 * filter opens, so each popup must be opened just before those helpers read it.
 */
package com.callelia.xia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.callelia.xia.AppTestBase;
import com.callelia.xia.R;
import com.callelia.xia.activity.tenant.TenantRoomDetailsActivity;
import com.callelia.xia.dialog.NotLoginDialog;
import com.callelia.xia.rpc.entity.RoomListEntity;
import com.callelia.xia.until.HtmlUrl;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TenantBrowseTest extends AppTestBase {

    private static ListView rooms(TenantMainActivity home) {
        // Finds the room list by id anywhere in the activity's view tree.
        return home.findViewById(R.id.lvListView);
    }

    private static int count(ListView list) {
        // A ListView with footers wraps its adapter so that footers count as items; subtracting
        // them leaves only rooms, so eleven adapter entries with one footer give 10.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // Stops at count(), so footer positions are never cast to RoomListEntity.Records.
        for (int i = 0; i < count(list); i++) {
            out.add(((RoomListEntity.Records) list.getAdapter().getItem(i)).getHouseTitle());
        }
        return out;
    }

    private static PopupWindow popup() {
        // Returns whichever popup Robolectric saw shown last, so a stale popup comes back if the
        // filter has not just been opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pick(ListView list, String text) {
        // Scans every adapter position and compares each item to the text as a string; the click
        // passes a freshly built row view and uses the position as both position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Fails the test with the missing label instead of silently clicking nothing.
        throw new AssertionError(text + " not offered");
    }

    @Test
    public void browseInPagesOfTenWithoutLoginAndRefreshFromPageOne() {
        TenantMainActivity home = start(TenantMainActivity.class, new Intent());
        // The activity starts before any room exists, so the empty placeholder must show first.
        waitFor(() -> home.findViewById(R.id.flNoData).getVisibility() == View.VISIBLE);
        String token = tokenOfNewLandlord();
        String aid = area(token, "阳光公寓");
        // Twelve rooms give one full page of ten plus a second page of two.
        for (int i = 1; i <= 12; i++) {
            room(token, aid, "roomNumber", String.valueOf(100 + i), "roomTitle", "单间" + i);
        }
        // The fragment tagged "1" is cast to the refresh listener so the test can reload without a
        // swipe gesture.
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener)
                home.getSupportFragmentManager().findFragmentByTag("1");
        refresh.onRefresh();
        ListView list = rooms(home);
        // Only ten of the twelve rooms arrive at first, which fixes the page size at ten.
        waitFor(() -> count(list) == 10);
        assertEquals(View.GONE, home.findViewById(R.id.flNoData).getVisibility());
        // Reaching the list end requests page two, which appends the last two rooms.
        scrollToEnd(list);
        waitFor(() -> count(list) == 12);
        // A refresh starts again from page one: the list drops back to ten rows and begins with
        // the first room instead of keeping twelve.
        refresh.onRefresh();
        waitFor(() -> count(list) == 10 && titles(list).get(0).equals("单间1"));
    }

    private static String tokenOfNewLandlord() {
        // Registers the landlord and returns its backend token, which callers pass to area() and
        // room() to seed data.
        registerAccount(LANDLORD, "13800000010", "pw", "王房东", "110101198001010010");
        return tokenOf(LANDLORD, "13800000010", "pw");
    }

    /** Opens a grid filter (distance or price), picks its n-th choice and confirms. */
    private static void choose(TenantMainActivity home, int filter, int n) {
        click(home, filter);
        // The grid is read from the popup opened by the click just above, and the n-th cell is
        // built from its adapter.
        GridView choices = popup().getContentView().findViewById(R.id.mvGridView);
        // Position 0 resets a filter: the test picks 0 to undo an earlier distance or price
        // choice.
        choices.getAdapter().getView(n, null, choices).findViewById(R.id.tvSupporting).performClick();
        // The popup is fetched again so the confirm button belongs to the popup that is current
        // after the choice.
        popup().getContentView().findViewById(R.id.tvDetermine).performClick();
    }

    @Test
    public void searchAndFiltersChangeWhatTheBackendAnswers() {
        String token = tokenOfNewLandlord();
        String aid = area(token, "阳光公寓");
        // Three rooms at 900, 2500 and 3500: two around Guangzhou and one in Beijing, each with
        // its own coordinates.
        room(token, aid, "roomTitle", "天河近地铁", "rental", "900", "latitude", "23.1300", "longitude", "113.3300");
        room(token, aid, "roomTitle", "越秀两室", "residentialArea", "广东省,广州市,越秀区", "rental", "2500",
                "houseType", "2", "leaseState", "2", "latitude", "23.1300", "longitude", "113.2700");
        room(token, aid, "roomTitle", "朝阳公寓", "residentialArea", "北京市,北京市,朝阳区", "rental", "3500",
                "latitude", "39.92", "longitude", "116.44");
        // The location sits 0.001 degrees of longitude from the first room, about 100 m at this
        // latitude, and about 6 km from the second; the property is cleared in finally so later
        // tests do not see it.
        System.setProperty("xia.location", "23.1300,113.3310");
        try {
            TenantMainActivity home = start(TenantMainActivity.class, new Intent());
            ListView list = rooms(home);
            // With no search or filter, all three rooms are listed.
            waitFor(() -> count(list) == 3);

            EditText search = home.findViewById(R.id.etHouse);
            search.setText("地铁");
            // The IME search action submits the keyword, and only the title that contains it comes
            // back.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> count(list) == 1 && titles(list).get(0).equals("天河近地铁"));
            // Submitting an empty keyword removes the search and brings all three rooms back.
            search.setText("");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> count(list) == 3);

            // The region popup has three columns: province, city and district; each pick fills the
            // next column.
            click(home, R.id.flRegion);
            View region = popup().getContentView();
            pick(region.findViewById(R.id.lvOne), "广东");
            pick(region.findViewById(R.id.lvTwo), "广州市");
            pick(region.findViewById(R.id.lvThree), "越秀区");
            region.findViewById(R.id.tvDetermine).performClick();
            waitFor(() -> count(list) == 1 && titles(list).get(0).equals("越秀两室"));
            click(home, R.id.flRegion);
            region = popup().getContentView();
            // Confirming after picking only a province filters by that province, which leaves the
            // single Beijing room.
            pick(region.findViewById(R.id.lvOne), "北京");
            region.findViewById(R.id.tvDetermine).performClick();
            waitFor(() -> count(list) == 1 && titles(list).get(0).equals("朝阳公寓"));
            click(home, R.id.flRegion);
            region = popup().getContentView();
            pick(region.findViewById(R.id.lvOne), "广东");
            // Picking 不限 in the city column removes the city limit, so the province alone decides
            // and two rooms remain.
            pick(region.findViewById(R.id.lvTwo), "不限");
            region.findViewById(R.id.tvDetermine).performClick();
            waitFor(() -> count(list) == 2);
            click(home, R.id.flRegion);
            region = popup().getContentView();
            pick(region.findViewById(R.id.lvOne), "广东");
            pick(region.findViewById(R.id.lvTwo), "广州市");
            pick(region.findViewById(R.id.lvThree), "不限");
            region.findViewById(R.id.tvDetermine).performClick();
            // The count stays at two, so waitFor would pass at once; half a second of main-looper
            // time runs first so the reload triggered by confirm completes before the check.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            waitFor(() -> count(list) == 2);

            // The second distance choice keeps only the room about 100 m away.
            choose(home, R.id.flDistance, 1);
            waitFor(() -> count(list) == 1 && titles(list).get(0).equals("天河近地铁"));
            choose(home, R.id.flDistance, 0);
            // With distance reset, the fifth price choice keeps only the 2500 room.
            choose(home, R.id.flPrice, 4);
            waitFor(() -> count(list) == 1 && titles(list).get(0).equals("越秀两室"));
            // Clearing the price goes back to the two rooms that still match the Guangzhou region.
            choose(home, R.id.flPrice, 0);
            waitFor(() -> count(list) == 2);
            click(home, R.id.flHouseType);
            View types = popup().getContentView();
            // Both house-type toggles are set before confirming, and only the room created with
            // houseType and leaseState 2 matches them.
            types.findViewById(R.id.tvTwoHouse).performClick();
            types.findViewById(R.id.tvSharingMode).performClick();
            types.findViewById(R.id.tvDetermine).performClick();
            waitFor(() -> count(list) == 1 && titles(list).get(0).equals("越秀两室"));
        } finally {
            // Cleared even when an assertion fails, so the location does not leak into other
            // tests.
            System.clearProperty("xia.location");
        }
    }

    @Test
    public void roomDetailsWithPicturesFacilitiesMapApplyAndCall() {
        String token = tokenOfNewLandlord();
        // The room is created with isLongRent 2; the lease URL checked below ends with sLenght=2.
        String roomId = room(token, area(token, "阳光公寓"), "isLongRent", "2");
        JsonArray pics = new JsonArray();
        pics.add(backend.baseUrl() + "files/a.png");
        pics.add(backend.baseUrl() + "files/b.png");
        // Two picture URLs are written straight into the stored room row, so the details screen
        // receives exactly two pictures.
        backend.store.row("room", "roomId", roomId).add("picList", pics);

        TenantRoomDetailsActivity details = start(TenantRoomDetailsActivity.class, new Intent().putExtra("roomId", roomId));
        // The landlord name appearing shows that the details request has finished.
        waitFor(() -> text(details, R.id.tvLandlordName).contains("王房东"));
        assertTrue(text(details, R.id.tvLandlordPhone).contains("13800000010"));
        // No rental is passed when this room is created, so the 1500 comes from whatever room() or
        // the backend fills in.
        assertTrue(text(details, R.id.tvRental).contains("1500"));
        // The pager and layOrigin each have one entry per picture, and the facilities grid also
        // has two entries.
        assertEquals(2, ((ViewPager) details.findViewById(R.id.vpViewPage)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.layOrigin)).getChildCount());
        assertEquals(2, ((GridView) details.findViewById(R.id.mvGridView)).getAdapter().getCount());
        MapView map = details.findViewById(R.id.mMapView);
        // The first overlay on the map is the room marker; its latitude and the map centre's
        // longitude both match the stored room coordinates.
        MarkerOptions marker = (MarkerOptions) map.getMap().getOverlays().get(0);
        assertEquals(23.13, marker.getPosition().latitude, 1e-9);
        assertEquals(113.33, map.getMap().getCenter().longitude, 1e-9);

        // Without a login, the apply button shows the login prompt and starts no activity.
        click(details, R.id.tvApplyLease);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        assertEquals(null, shadowOf(details).getNextStartedActivity());
        registerAccount(TENANT, "13900000001", "pw", "李租客", "110101199002020021");
        loginAs(TENANT, "13900000001", "pw");
        // After logging in, the same button opens the web view with the lease page for this room.
        click(details, R.id.tvApplyLease);
        Intent lease = shadowOf(details).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), lease.getComponent().getClassName());
        assertEquals(HtmlUrl.applicationLease + "roomId=" + roomId + "&sLenght=2", lease.getStringExtra("htmlUrl"));

        // The phone icon uses ACTION_DIAL with the landlord's number, which opens the dialer
        // without placing a call.
        click(details, R.id.imgPhone);
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000010", dial.getDataString());
    }
}
