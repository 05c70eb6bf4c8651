/*
 * Tests the tenant device tab, where each rented room gets a row with door-code, skip-next-month,
 * pay-bill and Bluetooth unlock actions. Before each test, Bluetooth permission is granted, the
 * shadow adapter is enabled, one landlord rents two rooms with different lock MAC strings to the
 * same tenant, and that tenant is logged in. FakeLock objects play the lock side of the Bluetooth
 * exchange, and the assertions read the row views as well as the backend store's stay and record
 * tables.
 */
package com.callelia.xia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradeno.checkPermission.Permissions;
import com.callelia.xia.AppTestBase;
import com.callelia.xia.FakeLock;
import com.callelia.xia.R;
import com.callelia.xia.activity.tenant.PayRentActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TenantDevicesTest extends AppTestBase {
    /**
     * Set up before each test: the landlord token is used to push bills, and the two room ids
     * identify the rented rooms.
     */
    private String landlordToken;
    private String roomA;
    private String roomB;

    @Before
    public void twoRentedRooms() {
        // Permission and an enabled adapter are set first, because the unlock tests later wait for
        // an LE scan to start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.BLUETOOTH);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        registerAccount(LANDLORD, "13800000010", "pw", "王房东", "110101198001010010");
        landlordToken = tokenOf(LANDLORD, "13800000010", "pw");
        String aid = area(landlordToken, "阳光公寓");
        // Each room carries its own MAC string; each FakeLock below is built with the matching
        // one.
        roomA = room(landlordToken, aid, "roomNumber", "101", "mac", "A1B2C3D4E5F6");
        roomB = room(landlordToken, aid, "roomNumber", "102", "mac", "B1B2C3D4E5F6");
        // The same tenant rents both rooms, so the device list has two rows.
        rent(landlordToken, roomA, "13900000001", "李租客");
        rent(landlordToken, roomB, "13900000001", "李租客");
        loginAs(TENANT, "13900000001", "pw");
    }

    private static ListView devices(TenantMainActivity home) {
        click(home, R.id.layEquipment);
        // The device tab's list lives in the fragment tagged "2"; polling waits until its adapter
        // exists and holds both rooms.
        ListView list = home.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.lvListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return list;
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row from the adapter, so each call reflects the current data, not the
        // view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the row's Bluetooth unlock and plays the lock until the app reports the door open. */
    private static void unlock(ListView list, int position, FakeLock lock, boolean scanned) throws Exception {
        // Clears earlier toasts so the check below sees only the result of this unlock.
        ShadowToast.reset();
        row(list, position).findViewById(R.id.flBluetoothUnlock).performClick();
        // When scanned is false, the app is expected to connect without a new scan, as in the
        // repeat unlock of room A.
        if (scanned) {
            waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
            lock.advertise();
        }
        // The lock accepts only after the app has started connecting to it.
        waitFor(lock::connecting);
        lock.accept();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("成功开锁", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myRoomsWithDoorCodeSkipNextMonthAndBills() {
        // Only room A gets a bill: 1500 + 20 + 30 + 0 + 0 = 1550, the total checked on the bill
        // page.
        call("landlord/pushUtility", landlordToken, json("month", "2030-01", "roomId", roomA, "eRental", "1500",
                "waterRate", "20", "electricCharge", "30", "gasFee", "0", "otherMoney", "0"));
        TenantMainActivity home = start(TenantMainActivity.class, new Intent());
        ListView list = devices(home);
        // Only the row with a pushed bill has its pay button enabled.
        assertFalse(row(list, 1).findViewById(R.id.tvPayRent).isEnabled());
        assertTrue(row(list, 0).findViewById(R.id.tvPayRent).isEnabled());

        row(list, 0).findViewById(R.id.flGetUnlockCode).performClick();
        // The door code shown must equal the one stored on the first stay row.
        JsonObject stay = backend.store.table("stay").get(0);
        waitFor(() -> row(list, 0).findViewById(R.id.layUnlockCode).getVisibility() == View.VISIBLE);
        assertEquals(stay.get("doorCode").getAsString(), ((TextView) row(list, 0).findViewById(R.id.tvUnlockCode)).getText().toString());

        // Skipping next month marks the second stay with noRent "1" and disables the button.
        row(list, 1).findViewById(R.id.tvNoRent).performClick();
        waitFor(() -> !row(list, 1).findViewById(R.id.tvNoRent).isEnabled());
        assertEquals("1", backend.store.table("stay").get(1).get("noRent").getAsString());

        row(list, 0).findViewById(R.id.tvPayRent).performClick();
        // The intent the pay button fired is started for real so that the bill page can be
        // checked.
        Intent bills = shadowOf(home).getNextStartedActivity();
        PayRentActivity pay = start(PayRentActivity.class, bills);
        ListView rows = pay.findViewById(R.id.lvListView);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("合计：1550元", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvTotal)).getText().toString());
    }

    @Test
    public void bluetoothUnlockEachRoomWithItsOwnKeyAndTimer() throws Exception {
        FakeLock lockA = new FakeLock("11:22:33:44:55:01", "A1B2C3D4E5F6", backend);
        FakeLock lockB = new FakeLock("11:22:33:44:55:02", "B1B2C3D4E5F6", backend);
        // The controller is kept so the activity can be destroyed at the end of the test.
        org.robolectric.android.controller.ActivityController<TenantMainActivity> opened =
                org.robolectric.Robolectric.buildActivity(TenantMainActivity.class, new Intent()).setup();
        TenantMainActivity home = opened.get();
        ListView list = devices(home);

        // Room A is first unlocked through a scan.
        unlock(list, 0, lockA, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        row(list, 1).findViewById(R.id.flBluetoothUnlock).performClick();
        waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        // Lock B starts advertising only after 15 seconds of scanning, so the unlock must keep
        // scanning at least that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        ShadowToast.reset();
        lockB.advertise();
        waitFor(lockB::connecting);
        lockB.accept();
        waitFor(() -> "成功开锁".equals(ShadowToast.getTextOfLatestToast()));

        // Room A opens again without a scan; three record rows show that all three successful
        // unlocks were reported to the backend.
        unlock(list, 0, lockA, false);
        assertEquals(3, backend.store.table("record").size());

        // leaving the app while an unlock shows its dialog closes the dialog
        row(list, 1).findViewById(R.id.flBluetoothUnlock).performClick();
        android.app.Dialog unlocking = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(unlocking.isShowing());
        // Destroying through the controller runs onDestroy, after which the dialog must no longer
        // be showing.
        opened.destroy();
        assertFalse(unlocking.isShowing());
    }
}
