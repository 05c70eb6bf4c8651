/*
 * Starts the app under Robolectric and checks that LandloradApplication is the application class,
 * that the cache and EventBus can be used, and that the bundled address database answers province,
 * city and district queries in a stable order.
 */
package com.callelia.xia.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradeno.cacheData.CacheData;
import com.bradeno.utils.address.Address;
import com.bradeno.utils.address.AddressDBHelper;
import com.bradeno.utils.address.AddressDetail;
import com.callelia.xia.BackendTestBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest extends BackendTestBase {

    @Test
    public void applicationStartsAndAddressDatabaseAnswers() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LandloradApplication);
        // Writing to the cache succeeds once the application is up.
        assertTrue(CacheData.putString(CacheData.token, "t"));
        EventBus.getDefault();

        AddressDBHelper db = AddressDBHelper.getInstance(RuntimeEnvironment.getApplication());
        List<String> provinces = new ArrayList<>();
        for (Address a : db.getProvinces()) {
            provinces.add(a.getAddressName());
        }
        // Provinces come back in a fixed order, with Beijing first.
        assertEquals("北京", provinces.get(0));
        assertTrue(provinces.contains("广东"));

        Set<String> cities = db.getCitysByProvince("广东");
        // The city set keeps its order, with Guangzhou first for Guangdong.
        assertEquals("广州市", cities.iterator().next());
        assertTrue(cities.contains("深圳市"));
        assertTrue(regions(db, "广州市").contains("天河区"));

        // Beijing has one city, Beijing itself, which district lookups then use.
        assertEquals("[北京市]", db.getCitysByProvince("北京").toString());
        assertTrue(regions(db, "北京市").contains("朝阳区"));
        // 不限 matches no districts, so it yields an empty list.
        assertTrue(db.get4LevelRegionsByCity("不限").isEmpty());
    }

    private static List<String> regions(AddressDBHelper db, String city) {
        List<String> list = new ArrayList<>();
        // Maps each AddressDetail to its region name, keeping the query order.
        for (AddressDetail d : db.get4LevelRegionsByCity(city)) {
            list.add(d.getRegion());
        }
        return list;
    }
}
