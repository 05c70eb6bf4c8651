/*
 * Robolectric tests for the landlord's areas and rooms: the area list on the home tab, one area's
 * room grid with its filters and search, the web room-details page and its JavaScript bridge,
 * door-open records, the native room details page and the appointment review page. Data is seeded
 * through AppTestBase helpers and backend calls. Each following screen is started directly with
 * the intent the previous screen produced, and asynchronous reloads are awaited with waitFor.
 * Several tests call bridge methods directly, taking the interface object registered as "landlord"
 * from the shadow WebView. Backend changes made between two screens, such as adding or deleting a
 * room, check that returning to the grid reloads it.
 */
package com.callelia.xia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callelia.xia.AppTestBase;
import com.callelia.xia.R;
import com.callelia.xia.activity.appointmentRecord.ListingRegistrationActivity;
import com.callelia.xia.activity.fragment.AppointmentRecordFragment;
import com.callelia.xia.activity.houseList.AccessRecordsActivity;
import com.callelia.xia.activity.houseList.CheckDetailsActivity;
import com.callelia.xia.activity.houseList.HouseDetailsActivity;
import com.callelia.xia.rpc.entity.StayInListEntity;
import com.callelia.xia.until.HtmlUrl;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import xia.backend.Lock;

@RunWith(RobolectricTestRunner.class)
public class LandlordHousesTest extends AppTestBase {

    /**
     * Returns the latest dialog shown, so it must be read right after the click that opens the
     * dialog in question.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Binds a new row from the adapter by passing null as convertView; it serves ListView and
     * GridView alike.
     */
    private static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Throws ClassCastException when id is not a TextView.
     */
    private static String rowText(AdapterView<?> list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Starting with no areas, the unread badge shows 1 and the empty view appears; an area is then
     * added, renamed and deleted, and the month filter is set.
     */
    @Test
    public void areasByMonthAddRenameDeleteAndUnreadBadge() {
        landlord();
        MainActivity main = start(MainActivity.class, new Intent());
        ListView list = main.findViewById(R.id.lvListView);
        waitFor(() -> "1".equals(text(main, R.id.tvMessage)));
        waitFor(() -> main.findViewById(R.id.flNoData).getVisibility() == View.VISIBLE);

        // Submitting the area dialog empty shows "请输入公寓"; the same dialog then adds "阳光公寓".
        click(main, R.id.layNewCommunity);
        dialog().findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入公寓", toast());
        ((EditText) dialog().findViewById(R.id.etAddApartment)).setText("阳光公寓");
        dialog().findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("阳光公寓", rowText(list, 0, R.id.tvVillage));

        // Tapping the area name reopens the input dialog for renaming, here to "月光公寓".
        row(list, 0).findViewById(R.id.layHouseName).performClick();
        ((EditText) dialog().findViewById(R.id.etAddApartment)).setText("月光公寓");
        dialog().findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> "月光公寓".equals(rowText(list, 0, R.id.tvVillage)));

        // Deleting the only area empties the list and shows "删除成功".
        row(list, 0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除成功", toast());

        click(main, R.id.laySpecificDate);
        ListView months = dialog().findViewById(R.id.lvListView);
        // The month dialog lists six months, and row 1 is the month before the current one;
        // Calendar.add rolls January back into December of the previous year.
        assertEquals(6, months.getAdapter().getCount());
        row(months, 1).performClick();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(last.getTime()), text(main, R.id.tvSpecificDate));
    }

    /**
     * Room 101 is leased and room 102 stays vacant, so each status filter shows one room and the
     * no-payment filter shows none.
     */
    @Test
    public void roomsOfAnAreaFilterSearchAndReloadAfterListing() {
        String token = landlord();
        String aid = area(token, "阳光公寓");
        String rented = room(token, aid, "roomNumber", "101");
        room(token, aid, "roomNumber", "102");
        rent(token, rented, "13900000001", "李租客");
        HouseDetailsActivity details = start(HouseDetailsActivity.class, new Intent().putExtra("aid", aid));
        GridView grid = details.findViewById(R.id.gvGridView);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        click(details, R.id.flMovingIn);
        // startsWith is used because the room label may hold more than the room number.
        waitFor(() -> grid.getAdapter().getCount() == 1 && rowText(grid, 0, R.id.tvRoomNumber).startsWith("101"));
        click(details, R.id.flVacantRoom);
        waitFor(() -> grid.getAdapter().getCount() == 1 && rowText(grid, 0, R.id.tvRoomNumber).startsWith("102"));
        click(details, R.id.flNoPayment);
        waitFor(() -> grid.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, details.findViewById(R.id.flNoData).getVisibility());

        click(details, R.id.flAll);
        EditText search = details.findViewById(R.id.etHouse);
        // Searching with an empty box shows "请输入房屋名称" before any search runs.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入房屋名称", toast());
        search.setText("102");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // A search for "1栋" returns both rooms, while "102" returns one.
        search.setText("1栋");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> grid.getAdapter().getCount() == 2);

        // The add button starts ListingRegistrationActivity for a result with request code 1000.
        click(details, R.id.tvAdd);
        org.robolectric.shadows.ShadowActivity.IntentForResult add = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(1000, add.requestCode);
        ListingRegistrationActivity listing = start(ListingRegistrationActivity.class, add.intent);
        WebView page = (WebView) ((LinearLayout) listing.findViewById(R.id.layContext)).getChildAt(0);
        // The page URL is housingResources followed by the area id, an empty mac and the current
        // token.
        assertEquals(HtmlUrl.housingResources + "areaId=" + aid + "&mac=&token=" + token(), shadowOf(page).getLastLoadedUrl());
        // A room added on the backend while the listing page is open appears in the grid only
        // after finishPage reports RESULT_OK and that result reaches the details screen.
        room(token, aid, "roomNumber", "103");
        listing.finishPage();
        assertEquals(Activity.RESULT_OK, shadowOf(listing).getResultCode());
        shadowOf(details).receiveResult(add.intent, Activity.RESULT_OK, null);
        waitFor(() -> grid.getAdapter().getCount() == 3);
    }

    /**
     * Tapping a room opens the web details page; its bridge opens the access records, and deleting
     * the room closes the page and empties the grid.
     */
    @Test
    public void roomDetailsPageDeletesTheRoomAndOpensItsRecords() {
        String token = landlord();
        String aid = area(token, "阳光公寓");
        String roomId = room(token, aid);
        HouseDetailsActivity details = start(HouseDetailsActivity.class, new Intent().putExtra("aid", aid));
        GridView grid = details.findViewById(R.id.gvGridView);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(row(grid, 0), 0, 0);
        Intent open = shadowOf(details).getNextStartedActivity();
        // The intent carries only checkDetails plus the room id; the page appends the token before
        // loading.
        assertEquals(HtmlUrl.checkDetails + roomId, open.getStringExtra("htmlUrl"));
        BaseWebViewActivity page = start(BaseWebViewActivity.class, open);
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(HtmlUrl.checkDetails + roomId + "&token=" + token, shadowOf(web).getLastLoadedUrl());
        // The JavaScript interface named "landlord" is the activity itself, so its bridge methods
        // can be called on it directly.
        BaseWebViewActivity bridge = (BaseWebViewActivity) shadowOf(web).getJavascriptInterface("landlord");

        bridge.accessRecords(roomId);
        Intent records = shadowOf(page).getNextStartedActivity();
        assertEquals(AccessRecordsActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(roomId, records.getStringExtra("roomId"));

        // The room is deleted on the backend first, so the grid reload that follows deleteListing
        // finds nothing.
        call("landlord/deleteRoom", token, json("roomId", roomId));
        bridge.deleteListing();
        assertTrue(page.isFinishing());
        waitFor(() -> grid.getAdapter().getCount() == 0);
    }

    /**
     * A tenant and a co-resident share a room with a lock mac; only the tenant opens the door, so
     * filtering by the co-resident leaves no records.
     */
    @Test
    public void doorOpenRecordsPageByMonthAndFilterByResident() {
        String token = landlord();
        String roomId = room(token, area(token, "阳光公寓"), "mac", "A1B2C3D4E5F6");
        String hId = rent(token, roomId, "13900000001", "李租客");
        JsonObject other = json("name", "张同住", "phone", "13900000002", "idCard", "110101199505050055", "sex", "女");
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        items.add(other);
        JsonObject add = json("roomId", roomId);
        add.add("item", items);
        call("landlord/addPerson", token, add);
        String tenant = tokenOf(TENANT, "13900000001", "pw");
        // Twelve open events are recorded: each one fetches a password and key, then posts the
        // Lock.reply answer built from them to the decode endpoint.
        for (int i = 0; i < 12; i++) {
            JsonObject open = call("tenant/getOpenPassword?way=68&roomId=" + roomId, tenant, null).getAsJsonObject();
            String key = open.get("aesKey").getAsString();
            call("ios/decode", tenant, json("aesKey", key, "str", Lock.reply(key, open.get("pwd").getAsString(), 80)));
        }
        AccessRecordsActivity records = start(AccessRecordsActivity.class, new Intent().putExtra("roomId", roomId));
        ListView list = records.findViewById(R.id.lvListView);
        // The adapter may be set only after the first load, so it is checked for null before
        // counting; at least ten rows must arrive.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);
        assertEquals("蓝牙开门", rowText(list, 0, R.id.tvOwy));

        // The people popup lists the two residents; picking row 1, the co-resident, puts that name
        // in the filter label.
        click(records, R.id.layAllPeople);
        waitFor(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView people = popup.getContentView().findViewById(R.id.lvListView);
        assertEquals(2, people.getAdapter().getCount());
        people.performItemClick(row(people, 1), 1, 1);
        assertEquals("张同住", text(records, R.id.tvAllPeople));
        waitFor(() -> records.findViewById(R.id.flNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
        // The lease id returned by rent is only checked to be non-empty.
        assertTrue(hId.length() > 0);
    }

    /**
     * The native details screen, reached through the bridge, lists both residents, changes the
     * lease, unbinds a resident and deletes the room.
     */
    @Test
    public void nativeRoomDetailsChangeLeaseUnbindAndDelete() {
        String token = landlord();
        String roomId = room(token, area(token, "阳光公寓"));
        rent(token, roomId, "13900000001", "李租客");
        JsonObject add = json("roomId", roomId);
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        items.add(json("name", "张同住", "phone", "13900000002", "idCard", "110101199505050055", "sex", "女"));
        add.add("item", items);
        call("landlord/addPerson", token, add);
        BaseWebViewActivity page = start(BaseWebViewActivity.class, new Intent().putExtra("htmlUrl", HtmlUrl.checkDetails + roomId));
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((BaseWebViewActivity) shadowOf(web).getJavascriptInterface("landlord")).checkDetails(roomId);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(CheckDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(roomId, open.getStringExtra("roomId"));
        CheckDetailsActivity check = start(CheckDetailsActivity.class, open);
        ListView residents = check.findViewById(R.id.lvListView);
        // Row 0 is the tenant and row 1 is the co-resident added through addPerson.
        waitFor(() -> residents.getAdapter().getCount() == 2);
        assertTrue(((StayInListEntity) residents.getAdapter().getItem(1)).getH_live().startsWith("张同住"));
        assertTrue(text(check, R.id.tvLandlordName).endsWith("王房东"));

        click(check, R.id.tvChangeLease);
        Dialog lease = dialog();
        // In the deposit popup, tvFour shows "二月" and is stored as depositWay "2".
        lease.findViewById(R.id.flDepositMethod).performClick();
        PopupWindow terms = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        terms.getContentView().findViewById(R.id.tvFour).performClick();
        assertEquals("二月", ((TextView) lease.findViewById(R.id.tvDepositMethod)).getText().toString());
        ((EditText) lease.findViewById(R.id.etRent)).setText("1800");
        ((EditText) lease.findViewById(R.id.etLoginPassword)).setText("pw");
        // Submitting with rent 1800 and password "pw" updates the stored room; the rental is
        // polled because the request is asynchronous.
        lease.findViewById(R.id.tvSubmit).performClick();
        JsonObject room = backend.store.row("room", "roomId", roomId);
        waitFor(() -> "1800".equals(room.get("rental").getAsString()));
        assertEquals("2", room.get("depositWay").getAsString());
        waitFor(() -> text(check, R.id.tvRental).contains("1800"));
        // Changing the lease keeps both residents listed.
        assertEquals(2, residents.getAdapter().getCount());

        // Confirming the unbind dialog closes it at once, and the list then drops to one resident.
        row(residents, 0).findViewById(R.id.tvDeleteListing).performClick();
        Dialog unbind = dialog();
        unbind.findViewById(R.id.tvSubmit).performClick();
        assertFalse(unbind.isShowing());
        waitFor(() -> residents.getAdapter().getCount() == 1);

        // Deleting the room finishes the screen and removes its store row, so row returns null.
        click(check, R.id.tvDeleteListing);
        waitFor(check::isFinishing);
        assertEquals(null, backend.store.row("room", "roomId", roomId));
    }

    /**
     * The appointment tab rebuilds its WebView on every visit, and its bridge dials the tenant.
     */
    @Test
    public void appointmentReviewsPageIsRebuiltOnEachVisitAndCallsTheTenant() {
        String token = landlord();
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.layAppointmentRecord);
        LinearLayout host = main.findViewById(R.id.layContext);
        WebView first = (WebView) host.getChildAt(0);
        // The token is appended with "&token=" directly after rentAudit.
        assertEquals(HtmlUrl.rentAudit + "&token=" + token, shadowOf(first).getLastLoadedUrl());
        // Leaving the tab and coming back replaces the WebView; the host still holds one child,
        // but it is a new instance.
        click(main, R.id.layHouseList);
        click(main, R.id.layAppointmentRecord);
        WebView second = (WebView) host.getChildAt(0);
        assertNotSame(first, second);
        assertEquals(1, host.getChildCount());
        // Here the interface named "landlord" is the fragment; makeCall must start ACTION_DIAL
        // with a tel: URI.
        AppointmentRecordFragment page = (AppointmentRecordFragment) shadowOf(second).getJavascriptInterface("landlord");
        page.makeCall("13900000001");
        waitFor(() -> true);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }
}
