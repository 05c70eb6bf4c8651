/*
 * Checks the tenant home activity: switching between tabs while logged out, the applications tab
 * with its status filters, paging, withdrawal and payment, and the profile tab's avatar change,
 * push toggle and log-out. Tests register accounts, seed data with backend calls and log the app
 * in through AppTestBase helpers, then click views and wait for asynchronous loads. The state read
 * afterwards includes the backend store, the login entity cached by LoginUtil, and CacheData.
 */
package com.callelia.xia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.bradeno.cacheData.CacheData;
import com.callelia.xia.AppTestBase;
import com.callelia.xia.R;
import com.callelia.xia.activity.fragment.ApplicationAdmissionFragment;
import com.callelia.xia.activity.fragment.HomePageFragment;
import com.callelia.xia.activity.fragment.NewRetailFragment;
import com.callelia.xia.rpc.entity.HomeStateListEntity;
import com.callelia.xia.until.LoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TenantHomeTest extends AppTestBase {


    /**
     * Recognizes the login prompt: the latest dialog is showing, has a confirm button labelled 确定,
     * and has no password field, which excludes dialogs that ask for a password.
     */
    private static boolean loginPromptShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvConfirm) != null
                && ((TextView) dialog.findViewById(R.id.tvConfirm)).getText().toString().equals("确定")
                && dialog.findViewById(R.id.etPassword) == null;
    }

    @Test
    public void tabsSwitchAndLoggedOutTabsAskToLogIn() {
        TenantMainActivity home = start(TenantMainActivity.class, new Intent());
        // The home fragment is shown first.
        assertTrue(shown(home) instanceof HomePageFragment);
        // the unread count asked for without a token: a new user is asked to log in, not told it expired
        waitFor(() -> "请先登录".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // While logged out, the equipment tab opens the login prompt.
        click(home, R.id.layEquipment);
        assertTrue(loginPromptShown());
        ShadowDialog.getLatestDialog().dismiss();
        // The admission tab is shown but also asks for a login.
        click(home, R.id.layAdmission);
        assertTrue(shown(home) instanceof ApplicationAdmissionFragment);
        assertTrue(loginPromptShown());
        ShadowDialog.getLatestDialog().dismiss();
        // The new retail tab needs no login and builds its view.
        click(home, R.id.layNewRetail);
        assertTrue(shown(home) instanceof NewRetailFragment);
        assertNotNull(shown(home).getView());
        // The me tab shows the click-to-login placeholder, and tapping it opens the prompt.
        click(home, R.id.layMe);
        assertTrue(home.findViewById(R.id.layMe).isSelected());
        assertEquals("点击登录", text(home, R.id.tvUserName));
        click(home, R.id.tvUserName);
        assertTrue(loginPromptShown());
        // Posting JumpHomeEntity on the default EventBus brings the home tab back.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.callelia.xia.rpc.entity.JumpHomeEntity());
        waitFor(() -> shown(home) instanceof HomePageFragment);
    }

    private static int count(ListView list) {
        // Rows without footer views, as the paging checks expect.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void applicationsFilterPageWithdrawAndPay() {
        registerAccount(LANDLORD, "13800000010", "pw", "王房东", "110101198001010010");
        String landlord = tokenOf(LANDLORD, "13800000010", "pw");
        String aid = area(landlord, "阳光公寓");
        registerAccount(TENANT, "13900000001", "pw", "李租客", "110101199002020021");
        String tenant = tokenOf(TENANT, "13900000001", "pw");
        // Eleven rooms at 1000 each, and the tenant applies for every one with sLenght 2, which
        // gives eleven stay rows.
        for (int i = 1; i <= 11; i++) {
            String roomId = room(landlord, aid, "roomNumber", String.valueOf(100 + i), "rental", "1000");
            call("tenant/addOrder", tenant, json("roomId", roomId, "sLenght", "2"));
        }
        // The landlord approves only the first application; the other ten stay under review.
        String toPay = backend.store.table("stay").get(0).get("hId").getAsString();
        call("landlord/updateHomeByState", landlord, json("hId", toPay, "status", "2"));
        loginAs(TENANT, "13900000001", "pw");

        TenantMainActivity home = start(TenantMainActivity.class, new Intent());
        click(home, R.id.layAdmission);
        View page = shown(home).getView();
        ListView list = page.findViewById(R.id.lvListView);
        // Ten rows arrive first, and scrolling loads the eleventh.
        waitFor(() -> count(list) == 10);
        scrollToEnd(list);
        waitFor(() -> count(list) == 11);
        // a long-term room's monthly price, and the period paying would grant from the application's day
        String today = java.time.LocalDate.now().toString();
        assertEquals("1000元/月", text(list, 0, R.id.tvRental));
        // The period runs from today to the same day next month, matching one month of a long-term
        // rent.
        assertEquals("租赁时间：" + today + "-" + java.time.LocalDate.now().plusMonths(1), text(list, 0, R.id.tvStartTime));

        // two quick taps load the first page once
        page.findViewById(R.id.flReviewed).performClick();
        page.findViewById(R.id.flAll).performClick();
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(10, count(list));

        page.findViewById(R.id.flReviewed).performClick();
        // Under review there are ten applications, and each row offers withdrawal.
        waitFor(() -> count(list) == 10 && "删除审核".equals(cell(list, 0)));
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvPayRoom).performClick();
        // Withdrawing removes one row (10 to 9) and deletes it from the backend, so 11 stay rows
        // become 10.
        waitFor(() -> count(list) == 9);
        assertEquals(10, backend.store.table("stay").size());

        page.findViewById(R.id.flCheckedIn).performClick();
        // The single approved application is listed under checked-in with a pay button.
        waitFor(() -> count(list) == 1 && "支付房费".equals(cell(list, 0)));
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvPayRoom).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lvListView) != null);
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.lvListView);
        // The bill sheet opens in a dialog, and its total includes the 1000 rental.
        assertTrue(((TextView) sheet.getAdapter().getView(0, null, sheet).findViewById(R.id.tvTotal)).getText().toString().contains("1000"));
        sheet.getAdapter().getView(0, null, sheet).findViewById(R.id.tvPayRoom).performClick();
        // After payment the application leaves the checked-in list.
        waitFor(() -> count(list) == 0);
        page.findViewById(R.id.flMovingIn).performClick();
        // Under moving-in it shows as paid, and its button is disabled.
        waitFor(() -> count(list) == 1 && "已支付".equals(cell(list, 0)));
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.tvPayRoom).isEnabled());
        // The payment creates exactly one order in the landlord's list for the current month.
        assertEquals(1, ok(api().getOrderList(1, 10, new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()),
                landlord)).getRecords().size());
    }

    private static String cell(ListView list, int position) {
        return text(list, position, R.id.tvPayRoom);
    }

    private static String text(ListView list, int position, int id) {
        // Builds the row fresh from the adapter and reads the text of one of its views.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void profilePushToggleAfterAvatarChangeAndLogOut() {
        registerAccount(TENANT, "13900000001", "pw", "李租客", "110101199002020021");
        loginAs(TENANT, "13900000001", "pw");
        // location was granted before, so no permission answer is pending when the avatar comes back
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(com.bradeno.checkPermission.Permissions.LOCATION);
        TenantMainActivity home = start(TenantMainActivity.class, new Intent());
        click(home, R.id.layMe);
        assertEquals("李租客", text(home, R.id.tvUserName));

        // The header click starts an activity for a result; the stored portrait is changed before
        // the result arrives, so both the returned path and any reload give the same URL.
        click(home, R.id.imgHeader);
        org.robolectric.shadows.ShadowActivity.IntentForResult avatar = shadowOf(home).getNextStartedActivityForResult();
        backend.store.accounts.get(0).portrait = "http://127.0.0.1/new.png";
        shadowOf(home).receiveResult(avatar.intent, Activity.RESULT_OK, new Intent().putExtra("path", "http://127.0.0.1/new.png"));
        // The returned path updates the cached login entity right away.
        assertEquals("http://127.0.0.1/new.png", LoginUtil.getTenantLoginEntity().getTimg());

        click(home, R.id.imgPush);
        // The push toggle sets the flag to 0 both in the cache and in the backend.
        waitFor(() -> "0".equals(LoginUtil.getTenantLoginEntity().getTopen()));
        assertEquals("0", backend.store.accounts.get(0).push);
        // Toggling push must leave portrait and name untouched in the backend.
        assertEquals("http://127.0.0.1/new.png", backend.store.accounts.get(0).portrait);
        assertEquals("李租客", backend.store.accounts.get(0).name);

        click(home, R.id.layMe);
        // Logging out clears the token, the noLogin cache entry and the cached login entity, and
        // the UI returns to the placeholder and the home tab.
        click(home, R.id.tvLogOut);
        assertEquals("", token());
        assertEquals("", CacheData.getString("noLogin", ""));
        assertEquals(null, LoginUtil.getTenantLoginEntity());
        assertEquals("点击登录", text(home, R.id.tvUserName));
        waitFor(() -> shown(home) instanceof HomePageFragment);
    }
}
