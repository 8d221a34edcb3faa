package com.fenbevik.wallpaper.hdwallpaper;

import static com.fenbevik.wallpaper.hdwallpaper.ElectionsTest.cached;
import static com.fenbevik.wallpaper.hdwallpaper.ElectionsTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.sql.Date;

@RunWith(RobolectricTestRunner.class)
public class MushroomsTest {

    @Before
    public void reset() {
        new ElectionsTest().reset();
    }

    @Test
    public void laptopCountsFromTheThresholdAtEachIntervalUpToTheMaximum() {
        elections a = start();
        cached().edit().putLong("ridiculousx", 4).apply();
        boolean[] shown = new boolean[9];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = mushrooms.laptop(a, "x", 2L, 3L, 5L);
        }
        assertArrayEquals(new boolean[] {false, false, true, false, false, true, false, false, true}, shown);
        cached().edit().putLong("ridiculousx", 5).apply();
        assertFalse(mushrooms.laptop(a, "x", 2L, 3L, 5L));
        assertFalse(mushrooms.laptop(a, "x", 2L, 3L, 5L));
        assertFalse(mushrooms.laptop(a, "x", 2L, 3L, 5L));
        assertEquals(12, cached().getLong("pillarsx", 0));
    }

    @Test
    public void countersArePerDayAndPerLabel() {
        elections a = start();
        String today = new Date(System.currentTimeMillis()).toString().replace("-", "");
        cached().edit().putLong("authentic" + today + "browse", 3).putLong("inorganic" + today + "browse", 2)
                .putLong("authentic20000101browse", 9).apply();
        assertEquals(3, mushrooms.warehouse(a, "browse"));
        assertEquals(2, mushrooms.gerard(a, "browse"));

        mushrooms.sudden("AdMob");
        mushrooms.pimp("unit", a, "browse");
        mushrooms.sandal(a, 0, "browse");
        assertEquals(4, mushrooms.warehouse(a, "browse"));
        assertEquals(1, mushrooms.warehouse(a, "all"));
        assertEquals(0, mushrooms.gerard(a, "all"));

        mushrooms.sudden("unity");
        mushrooms.brackets("game#reward", a, 0L, "start");
        assertEquals(1, mushrooms.gerard(a, "start"));
        assertEquals(1, mushrooms.gerard(a, "all"));
        mushrooms.pimp("game#browse", a, "browse");
        mushrooms.sandal(a, 0, "browse");
        assertEquals(3, mushrooms.gerard(a, "browse"));
        assertEquals(1, mushrooms.gerard(a, "start"));
    }

    @Test
    public void unpaidChecksTheLoadingActivityAndTheNetworksAd() {
        elections a = start();
        for (String network : new String[] {"admob", "facebook", "unity"}) {
            mushrooms.sudden(network);
            mushrooms.pimp("game#plain", a, "browse");
            assertTrue(network, mushrooms.unpaid(a));
            assertFalse(network, mushrooms.unpaid(Robolectric.buildActivity(egyptian.class).create().get()));
        }
        mushrooms.sudden("facebook");
        mushrooms.worcester(a);
        assertFalse(mushrooms.unpaid(a));
        mushrooms.sudden("admob");
        mushrooms.worcester(a);
        assertFalse(mushrooms.unpaid(a));
        mushrooms.sudden("other");
        mushrooms.pimp("unit", a, "browse");
        assertFalse(mushrooms.unpaid(a));
    }
}
