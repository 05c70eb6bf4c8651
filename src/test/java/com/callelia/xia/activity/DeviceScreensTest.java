package com.callelia.xia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.ListView;

import com.bradeno.checkPermission.Permissions;
import com.callelia.xia.AppTestBase;
import com.callelia.xia.FakeLock;
import com.callelia.xia.R;
import com.callelia.xia.activity.appointmentRecord.BluetoothConnectivityActivity;
import com.callelia.xia.activity.appointmentRecord.BluetoothListActivity;
import com.callelia.xia.activity.appointmentRecord.BluetoothListLandActivity;
import com.callelia.xia.activity.appointmentRecord.ListingRegistrationActivity;
import com.callelia.xia.activity.me.BindIDCardActivity;
import com.callelia.xia.activity.scanning.CaptureActivity;
import com.callelia.xia.until.BaseWebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest extends AppTestBase {
    private BluetoothAdapter adapter;

    /** Receives the reader the picker hands back. */
    public static class Picked {
        public final List<BluetoothDevice> devices = new ArrayList<>();

        @Subscribe
        public void on(BluetoothDevice device) {
            devices.add(device);
        }
    }

    @Before
    public void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.BLUETOOTH);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.CAMERA);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // the reader client is one per process: start each test with the reader disconnected
        com.cyrelio.sdk.bt.BtReadClient.getInstance().disconnectBt();
    }

    private BluetoothDevice device(String address, String name, int bond) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bond);
        return device;
    }

    /** Follows the guide screen's start button to the picker it opens. */
    private static Intent throughGuide(Activity from, int type) {
        Intent guide = shadowOf(from).getNextStartedActivity();
        assertEquals(BluetoothConnectivityActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(type, guide.getIntExtra("type", 0));
        BluetoothConnectivityActivity connectivity = start(BluetoothConnectivityActivity.class, guide);
        click(connectivity, R.id.tvStartConnection);
        return shadowOf(connectivity).getNextStartedActivity();
    }

    @Test
    public void pairingAReaderHandsBackThePairedOneAndTheTitleRescans() {
        BluetoothDevice bonded = device("00:11:22:33:44:01", "KT8000-A", BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));
        BindIDCardActivity bind = start(BindIDCardActivity.class, new Intent());
        click(bind, R.id.tvBluetoothConnectivity);
        Intent picker = throughGuide(bind, 1);
        assertEquals(BluetoothListActivity.class.getName(), picker.getComponent().getClassName());
        BluetoothListActivity list = start(BluetoothListActivity.class, picker);
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);

        BluetoothDevice fresh = device("00:11:22:33:44:02", "KT8000-B", BluetoothDevice.BOND_NONE);
        list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, fresh));
        waitFor(() -> ((ListView) list.findViewById(R.id.lvListView)).getAdapter().getCount() == 2);
        ListView rows = list.findViewById(R.id.lvListView);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.tvBluetoothOperation).performClick();
        click(list, R.id.tvTopRight);
        click(list, R.id.tvTopRight);
        assertEquals(1, rows.getAdapter().getCount());
        shadowOf(fresh).setBondState(BluetoothDevice.BOND_BONDED);
        list.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, fresh));
        waitFor(list::isFinishing);
        assertEquals(1, picked.devices.size());
        assertEquals(fresh.getAddress(), picked.devices.get(0).getAddress());
        assertEquals("已连接", text(bind, R.id.tvConnected));

        BluetoothListActivity again = start(BluetoothListActivity.class, picker);
        assertTrue(adapter.isDiscovering());
        click(again, R.id.tvTopRight);
        assertFalse(adapter.isDiscovering());
        click(again, R.id.tvTopRight);
        assertTrue(adapter.isDiscovering());
    }

    @Test
    public void readTheIdCardAndBindIt() throws Exception {
        registerAccount(TENANT, "13800000001", "pw", "李租客", "110101199002020021");
        loginAs(TENANT, "13800000001", "pw");
        File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.properties");
        System.setProperty("xia.idcard", card.getPath());
        try {
            BindIDCardActivity bind = start(BindIDCardActivity.class, new Intent());
            click(bind, R.id.tvSubmit);
            assertEquals("请选择蓝牙设备", toast());
            EventBus.getDefault().post(device("00:11:22:33:44:01", "KT8000-A", BluetoothDevice.BOND_BONDED));
            // a reader that answers no device code, then a card it cannot read: nothing is bound
            readCard(bind, card, "name=李租客\nidNumber=110101199002020021\n");
            assertEquals("李租客", text(bind, R.id.etName));
            assertEquals("未获取到设备ID", submit(bind));
            readCard(bind, card, "serial=0A1B2C3D\n");
            assertEquals("未放卡", submit(bind));
            assertFalse(backend.store.accounts.get(0).certified);

            try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(card), "UTF-8")) {
                out.write("name=李租客\nidNumber=110101199002020021\nserial=0A1B2C3D\n");
            }
            click(bind, R.id.tvReadInformation);
            waitFor(() -> text(bind, R.id.etName).equals("李租客"));
            assertEquals("110101199002020021", text(bind, R.id.etIDCard));
            assertEquals("0A1B2C3D", text(bind, R.id.etPhysicalID));
            click(bind, R.id.tvSubmit);
            waitFor(() -> "绑定成功".equals(toast()));
            assertTrue(backend.store.accounts.get(0).certified);
            assertEquals("0A1B2C3D", backend.store.accounts.get(0).deviceCode);
        } finally {
            System.clearProperty("xia.idcard");
        }
    }

    /** Places the card on the reader and reads it, until the reading dialog closes. */
    private static void readCard(BindIDCardActivity bind, File card, String properties) throws Exception {
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(card), "UTF-8")) {
            out.write(properties);
        }
        click(bind, R.id.tvReadInformation);
        waitFor(() -> bind.dialog == null);
    }

    /** Taps submit and answers the message it shows. */
    private static String submit(BindIDCardActivity bind) {
        ShadowToast.reset();
        click(bind, R.id.tvSubmit);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void captureALocksMacOverBluetoothForAListing() throws Exception {
        registerAccount(LANDLORD, "13800000002", "pw", "王房东", "110101198001010010");
        loginAs(LANDLORD, "13800000002", "pw");
        ListingRegistrationActivity listing = start(ListingRegistrationActivity.class,
                new Intent().putExtra("aid", "7"));
        click(listing, R.id.flBluetooth);
        Intent picker = throughGuide(listing, 2);
        BluetoothListLandActivity scan = start(BluetoothListLandActivity.class, picker);
        FakeLock lock = new FakeLock("11:22:33:44:55:66", "A1B2C3D4E5F6", backend);
        waitFor(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        lock.advertise();
        ListView rows = scan.findViewById(R.id.lvListView);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvBluetoothOperation).performClick();
        waitFor(lock::connecting);
        lock.accept();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(scan::isFinishing);
        assertTrue(lock.replies > 0);
        Intent reloaded = shadowOf(listing).getNextStartedActivity();
        assertEquals(ListingRegistrationActivity.class.getName(), reloaded.getComponent().getClassName());
        assertEquals("A1B2C3D4E5F6", reloaded.getStringExtra("mac"));
        assertEquals("7", reloaded.getStringExtra("aid"));
        assertTrue(listing.isFinishing());

        // leaving the scan screen ends its scan
        int scans = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size();
        org.robolectric.android.controller.ActivityController<BluetoothListLandActivity> left =
                Robolectric.buildActivity(BluetoothListLandActivity.class, picker).setup();
        waitFor(() -> shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size() == scans + 1);
        left.destroy();
        assertEquals(scans, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
    }

    @Test
    public void scanningTheLocksQrCodeReloadsTheListingWithItsMac() throws Exception {
        ListingRegistrationActivity listing = start(ListingRegistrationActivity.class,
                new Intent().putExtra("aid", "7"));
        click(listing, R.id.flScanQRCode);
        Intent scanner = shadowOf(listing).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanner).setup().get();
        java.lang.reflect.Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(qrFrame("C1D2E3F4A5B6", size.width, size.height));
        assertTrue(capture.isFinishing());
        waitFor(() -> true);
        Intent reloaded = shadowOf(listing).getNextStartedActivity();
        assertEquals("C1D2E3F4A5B6", reloaded.getStringExtra("mac"));

        // the page's file chooser: the camera is left without a photo
        BaseWebView web = (BaseWebView) ((android.view.ViewGroup) listing.findViewById(R.id.layContext)).getChildAt(0);
        List<android.net.Uri[]> chosen = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, chosen::add, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakingPictures).performClick();
        Intent photo = shadowOf(listing).getNextStartedActivityForResult().intent;
        shadowOf(listing).receiveResult(photo, Activity.RESULT_CANCELED, null);
        assertEquals(1, chosen.size());
        assertEquals(null, chosen.get(0));
    }

    /** An NV21 preview frame showing a QR code of the text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && matrix.get(x - left, y - top);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }
}
