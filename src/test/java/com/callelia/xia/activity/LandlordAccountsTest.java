/*
 * Robolectric tests that drive the landlord screens of MainActivity: bottom-tab switching, the
 * per-month utility bill list, the monthly rental income list and the profile page. Each test
 * seeds accounts, areas, rooms and leases through the AppTestBase helpers and the test backend
 * before starting the activity. It then clicks views and polls with waitFor, because list reloads
 * finish asynchronously. Results are checked both on screen and in backend.store, whose tables and
 * accounts the tests also read and edit directly. The row and cell helpers bind rows straight from
 * a list's adapter, so they work for positions that are not laid out.
 */
package com.callelia.xia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.bradeno.cacheData.CacheData;
import com.callelia.xia.AppTestBase;
import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.AppointmentRecordFragment;
import com.callelia.xia.activity.fragment.HouseListFragment;
import com.callelia.xia.activity.fragment.HousingIncomeFragment;
import com.callelia.xia.activity.fragment.MeFragment;
import com.callelia.xia.activity.fragment.WaterElectricityFragment;
import com.callelia.xia.activity.register.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LandlordAccountsTest extends AppTestBase {


    /**
     * Passing null as the convertView makes the adapter bind a new row each call; clicks on that
     * row reach whatever listeners that bind installed.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Throws ClassCastException if id is not a TextView, and NullPointerException if the row has
     * no view with that id.
     */
    private static String cell(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Formats the current month as a four-digit year, a hyphen and a two-digit month, the form the
     * stored bill month and the income header are compared against.
     */
    private static String thisMonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date());
    }

    /**
     * The home screen opens on the house list; each other tab must show its own fragment, mark
     * itself selected and clear the house list tab.
     */
    @Test
    public void homeTabsSwitchFragmentsStartingWithTheHouseList() {
        // The returned token is unused; the call runs only for its setup, before MainActivity
        // starts.
        landlord();
        MainActivity main = start(MainActivity.class, new Intent());
        assertTrue(shown(main) instanceof HouseListFragment);
        assertTrue(main.findViewById(R.id.layHouseList).isSelected());
        // tabs[i] is paired with fragments[i], so both arrays must keep the same length and order.
        int[] tabs = {R.id.layAppointmentRecord, R.id.layWaterElectricity, R.id.layHousingIncome, R.id.layMe};
        Class<?>[] fragments = {AppointmentRecordFragment.class, WaterElectricityFragment.class, HousingIncomeFragment.class,
                MeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertTrue(fragments[i].isInstance(shown(main)));
            assertTrue(main.findViewById(tabs[i]).isSelected());
            assertFalse(main.findViewById(R.id.layHouseList).isSelected());
        }
        // Returning to the first tab must show a HouseListFragment that has reached the resumed
        // state, not one that is merely attached.
        click(main, R.id.layHouseList);
        assertTrue(shown(main) instanceof HouseListFragment);
        assertTrue(shown(main).isResumed());
    }

    /**
     * Two leased rooms feed the current month's bill list, which is walked through editing,
     * pushing, the pushed filters, confirming collection and picking another month.
     */
    @Test
    public void billsOfAMonthEditPushFilterConfirmAndPickMonth() {
        String token = landlord();
        String aid = area(token, "阳光公寓");
        // Rooms 101 at 1500 and 102 at 1200 are leased to two different tenants, so the bill list
        // holds exactly two rows.
        rent(token, room(token, aid, "roomNumber", "101", "rental", "1500"), "13900000001", "李租客");
        rent(token, room(token, aid, "roomNumber", "102", "rental", "1200"), "13900000002", "赵租客");
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.layWaterElectricity);
        ListView list = ((WaterElectricityFragment) shown(main)).getView().findViewById(R.id.lvListView);
        // The fragment loads its rows asynchronously, so the count is polled rather than read
        // once.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("推送", cell(list, 0, R.id.tvPush));

        // The rental cell refuses edits with a toast, while the water rate cell opens an amount
        // dialog; the submitted 30 shows in a freshly bound row.
        row(list, 0).findViewById(R.id.flRental).performClick();
        assertEquals("不能修改租金", toast());
        row(list, 0).findViewById(R.id.flWaterRate).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.etAddApartment)).setText("30");
        amount.findViewById(R.id.tvSubmit).performClick();
        assertEquals("30", cell(list, 0, R.id.tvWaterRate));

        // Once the request returns, the row label changes from "推送" to "再次推送", and the store holds
        // a bill for thisMonth with waterRate 30.
        row(list, 0).findViewById(R.id.tvPush).performClick();
        waitFor(() -> "再次推送".equals(cell(list, 0, R.id.tvPush)));
        // This JsonObject is read again while waiting for the collection status, which works only
        // if the backend updates this same object rather than replacing it.
        JsonObject bill = backend.store.table("bill").get(0);
        assertEquals(thisMonth(), bill.get("month").getAsString());
        assertEquals("30", bill.get("waterRate").getAsString());
        // Exactly one message titled "账单推送" reaches the tenant of room 101.
        assertEquals(1, backend.store.find(TENANT, "13900000001").messages.stream().filter(m -> m.get("title").getAsString().equals("账单推送")).count());

        // The pushed filter leaves only the pushed row and the not-pushed filter only the other
        // one; the all filter brings both back.
        click(main, R.id.flPushed);
        waitFor(() -> list.getAdapter().getCount() == 1 && "再次推送".equals(cell(list, 0, R.id.tvPush)));
        click(main, R.id.flNotPushed);
        waitFor(() -> list.getAdapter().getCount() == 1 && "推送".equals(cell(list, 0, R.id.tvPush)));
        click(main, R.id.layAll);
        waitFor(() -> list.getAdapter().getCount() == 2);

        // An empty password's toast is checked without waiting, while the toast for the wrong
        // password "bad" is awaited, since it follows a server reply.
        row(list, 0).findViewById(R.id.tvConfirmCollection).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        password.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入密码", toast());
        ((EditText) password.findViewById(R.id.etPassword)).setText("bad");
        password.findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> "登录密码错误".equals(toast()));
        // The confirm dialog is opened again, and the new latest dialog takes the correct
        // password.
        row(list, 0).findViewById(R.id.tvConfirmCollection).performClick();
        password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.etPassword)).setText("pw");
        password.findViewById(R.id.tvSubmit).performClick();
        // With password "pw", the backend sets the bill's utilitiesStatus to "1".
        waitFor(() -> "1".equals(bill.get("utilitiesStatus").getAsString()));

        // Row 1 of the month dialog selects a month other than the current one; with no bills
        // there, both rows come back unpushed.
        click(main, R.id.layTime);
        ListView months = ShadowDialog.getLatestDialog().findViewById(R.id.lvListView);
        months.getAdapter().getView(1, null, months).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2 && "推送".equals(cell(list, 0, R.id.tvPush))
                && "推送".equals(cell(list, 1, R.id.tvPush)));
    }

    /**
     * Ten bills are pushed and confirmed. The current month's income list is then paged ten
     * records at a time, and the month picker is driven by touch.
     */
    @Test
    public void incomeOfTheMonthInPagesOfTen() {
        String token = landlord();
        String roomId = room(token, area(token, "阳光公寓"), "rental", "1000");
        rent(token, roomId, "13900000001", "李租客");
        String month = thisMonth();
        // The ternary pads the month number, so i = 9 becomes "09" and i = 10 stays "10";
        // waterRate is i and every other charge is 0.
        for (int i = 1; i <= 10; i++) {
            call("landlord/pushUtility", token, json("month", "2030-" + (i < 10 ? "0" + i : "" + i), "roomId", roomId,
                    "eRental", "0", "waterRate", String.valueOf(i), "electricCharge", "0", "gasFee", "0", "otherMoney", "0"));
        }
        // Confirms every bill in the store with password "pw", including any created before this
        // loop.
        for (JsonObject bill : backend.store.table("bill")) {
            call("landlord/confirmPayExpenses", token, json("eId", bill.get("eId").getAsString(), "password", "pw"));
        }
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.layHousingIncome);
        ListView list = ((HousingIncomeFragment) shown(main)).getView().findViewById(R.id.lvListView);
        assertEquals(month, text(main, R.id.tvMonth));
        // Footer views are subtracted so that only records count; the first page holds ten.
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 10);
        // Scrolling to the end fetches the next page and brings the total to eleven; record 10
        // carries payMoney "1000", the room's rental.
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 11);
        assertEquals("1000", ((com.callelia.xia.rpc.entity.OrderListEntity.Records) list.getAdapter().getItem(10)).getPayMoney());

        // Inside the picker's content root, child 1 of child 1 is the month wheel, and child 2 of
        // child 0 is the button clicked after the drag.
        click(main, R.id.layMonth);
        Dialog picker = ShadowDialog.getLatestDialog();
        android.view.ViewGroup wheels = (android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        com.bradeno.ui.view.PickerView monthWheel = (com.bradeno.ui.view.PickerView) ((android.view.ViewGroup) wheels.getChildAt(1)).getChildAt(1);
        // The wheel is given a 200 by 500 layout before the touch events; the drag from y 250 to y
        // 350 moves it 100 pixels down.
        monthWheel.layout(0, 0, 200, 500);
        long t = android.os.SystemClock.uptimeMillis();
        monthWheel.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 250, 0));
        monthWheel.onTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 100, 350, 0));
        monthWheel.onTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 100, 350, 0));
        ((android.view.ViewGroup) wheels.getChildAt(0)).getChildAt(2).performClick();
        // one row down on the month wheel: the month before, within the same year
        java.util.Calendar before = java.util.Calendar.getInstance();
        // Math.max keeps January at January, so in January last equals month; any other month
        // steps back by one within the same year.
        before.set(java.util.Calendar.MONTH, Math.max(0, before.get(java.util.Calendar.MONTH) - 1));
        String last = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(before.getTime());
        assertEquals(last, text(main, R.id.tvMonth));
        // Only a month different from the current one is expected to have no income records.
        if (!last.equals(month)) {
            waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 0);
        }
    }

    @Test
    public void profileShowsTheLoginAndPushToggleKeepsThePortrait() {
        // Without a login, tapping the push toggle only shows "请先登录".
        MainActivity loggedOut = start(MainActivity.class, new Intent());
        click(loggedOut, R.id.layMe);
        click(loggedOut, R.id.imgPush);
        waitFor(() -> "请先登录".equals(toast()));

        registerAccount(LANDLORD, "13800000010", "pw", "王房东", "110101198001010010");
        // A portrait is set on the stored account so the test can check that toggling push leaves
        // it untouched.
        backend.store.accounts.get(0).portrait = "http://127.0.0.1/avatar.png";
        loginAs(LANDLORD, "13800000010", "pw");
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.layMe);
        assertEquals("王房东", text(main, R.id.tvUserName));
        // "男" is expected even though registerAccount was given no sex argument.
        assertEquals("男", text(main, R.id.tvSex));
        assertEquals("110101198001010010", text(main, R.id.tvLidentityCard));
        assertEquals("13800000010", text(main, R.id.tvPhoneNumber));
        click(main, R.id.imgPush);
        // The first tap sets push to "0" both in the cached landlord login entity and in the
        // store; the second tap sets it back to "1".
        waitFor(() -> "0".equals(com.callelia.xia.until.LoginUtil.getLandlordLoginEntity().getLpush()));
        assertEquals("0", backend.store.accounts.get(0).push);
        assertEquals("http://127.0.0.1/avatar.png", backend.store.accounts.get(0).portrait);
        click(main, R.id.imgPush);
        waitFor(() -> "1".equals(backend.store.accounts.get(0).push));
        assertEquals("http://127.0.0.1/avatar.png", backend.store.accounts.get(0).portrait);

        // The phone change screen is started for a result with type 1; a RESULT_OK carrying a
        // "phone" extra updates the shown number.
        click(main, R.id.rlUpdatePhone);
        org.robolectric.shadows.ShadowActivity.IntentForResult phone = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, phone.intent.getIntExtra("type", 0));
        shadowOf(main).receiveResult(phone.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("phone", "13900000009"));
        assertEquals("13900000009", text(main, R.id.tvPhoneNumber));

        // Logout empties the token and the "noLogin" cache entry, then starts LoginActivity with
        // type 1; once that screen starts, MainActivity is finishing.
        click(main, R.id.tvLoginOut);
        assertEquals("", token());
        assertEquals("", CacheData.getString("noLogin", ""));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("type", 0));
        LoginActivity screen = start(LoginActivity.class, login);
        assertTrue(main.isFinishing());
        assertEquals("房东登录", text(screen, R.id.tvLandlordLogin));
    }
}
