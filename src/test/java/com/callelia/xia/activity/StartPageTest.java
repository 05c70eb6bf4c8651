/*
 * Checks which home screen the launcher entry leads to. On a fresh install and after a tenant
 * login it is the tenant home; after a landlord login it is MainActivity. launch() starts
 * StartPageActivity with the launcher intent, advances the main looper and returns the activity
 * the splash then started.
 */
package com.callelia.xia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.callelia.xia.AppTestBase;
import com.callelia.xia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest extends AppTestBase {

    /** Launches the app from its launcher entry and answers the home screen it opens. */
    private static Intent launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartPageActivity splash = start(StartPageActivity.class, launcher);
        // Advances the main looper clock by 1.5 s so that tasks the splash posted within that span
        // run before its next started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallLandsOnTenantHomeThenEachLoginsHome() {
        // Seeds a landlord with one room but logs nobody in, so the tenant home must list that one
        // room.
        String token = tokenOfLandlordWithARoom();
        Intent home = launch();
        assertEquals(TenantMainActivity.class.getName(), home.getComponent().getClassName());
        // A second splash, started with an empty intent, must be finishing once the tenant home
        // starts.
        StartPageActivity splash = start(StartPageActivity.class, new Intent());
        TenantMainActivity tenantHome = start(TenantMainActivity.class, home);
        assertTrue(splash.isFinishing());
        ListView rooms = tenantHome.findViewById(R.id.lvListView);
        waitFor(() -> rooms.getAdapter().getCount() - rooms.getFooterViewsCount() == 1);

        // Each login changes where a fresh launch goes: landlord to MainActivity, tenant to
        // TenantMainActivity.
        loginAs(LANDLORD, "13800000010", "pw");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        registerAccount(TENANT, "13900000001", "pw", "李租客", "110101199002020021");
        loginAs(TENANT, "13900000001", "pw");
        assertEquals(TenantMainActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(token.length() > 0);
    }

    private static String tokenOfLandlordWithARoom() {
        registerAccount(LANDLORD, "13800000010", "pw", "王房东", "110101198001010010");
        String token = tokenOf(LANDLORD, "13800000010", "pw");
        room(token, area(token, "阳光公寓"));
        return token;
    }
}
