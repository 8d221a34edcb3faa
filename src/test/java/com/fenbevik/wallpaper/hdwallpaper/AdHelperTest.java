/*
 * Tests AdHelper under Robolectric: the isTurnToShow schedule, the per-day, per-label show and
 * click counters that preload, showPreloaded and loadAndShowRewarded update, and
 * isPreloadedReady's activity and network checks. AdHelper's static fields and the "cached"
 * preferences carry over between calls, so each test depends on its call order.
 */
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
public class AdHelperTest {

    @Before
    public void reset() {
        new ElectionsTest().reset();
    }

    @Test
    public void isTurnToShowCountsFromTheThresholdAtEachIntervalUpToTheMaximum() {
        elections a = start();
        // A draw of 4 stays below the maximum of 5, so only threshold 2 and interval 3 decide.
        cached().edit().putLong("ridiculousx", 4).apply();
        boolean[] shown = new boolean[9];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = AdHelper.isTurnToShow(a, "x", 2L, 3L, 5L);
        }
        // Call 3 gives 3-2-1=0 and 0%3==0, so it is true. Call 4 leaves 1, so it is false.
        assertArrayEquals(new boolean[] {false, false, true, false, false, true, false, false, true}, shown);
        cached().edit().putLong("ridiculousx", 5).apply();
        // Call 12 gives 12-3=9 and 9%3==0, so only the draw of 5, no longer below 5, makes it
        // false.
        assertFalse(AdHelper.isTurnToShow(a, "x", 2L, 3L, 5L));
        assertFalse(AdHelper.isTurnToShow(a, "x", 2L, 3L, 5L));
        assertFalse(AdHelper.isTurnToShow(a, "x", 2L, 3L, 5L));
        // Every call is counted, including the false ones: 9 plus 3 makes 12.
        assertEquals(12, cached().getLong("pillarsx", 0));
    }

    @Test
    public void countersArePerDayAndPerLabel() {
        elections a = start();
        String today = new Date(System.currentTimeMillis()).toString().replace("-", "");
        cached().edit().putLong("authentic" + today + "browse", 3).putLong("inorganic" + today + "browse", 2)
                .putLong("authentic20000101browse", 9).apply();
        assertEquals(3, AdHelper.getShowCount(a, "browse"));
        assertEquals(2, AdHelper.getClickCount(a, "browse"));

        AdHelper.setNetwork("AdMob");
        AdHelper.preload("unit", a, "browse");
        AdHelper.showPreloaded(a, 0, "browse");
        assertEquals(4, AdHelper.getShowCount(a, "browse"));
        // showPreloaded also counts the show under the label stored at "reserves", which these
        // assertions read as "all".
        assertEquals(1, AdHelper.getShowCount(a, "all"));
        assertEquals(0, AdHelper.getClickCount(a, "all"));

        AdHelper.setNetwork("unity");
        AdHelper.loadAndShowRewarded("game#reward", a, 0L, "start");
        // Only the Unity finish listener adds clicks on this path, so a count of 1 means it
        // reported COMPLETED or ERROR.
        assertEquals(1, AdHelper.getClickCount(a, "start"));
        assertEquals(1, AdHelper.getClickCount(a, "all"));
        AdHelper.preload("game#browse", a, "browse");
        AdHelper.showPreloaded(a, 0, "browse");
        assertEquals(3, AdHelper.getClickCount(a, "browse"));
        // The click lands on the preload label, browse going from 2 to 3, and start stays at 1.
        assertEquals(1, AdHelper.getClickCount(a, "start"));
    }

    @Test
    public void isPreloadedReadyChecksTheLoadingActivityAndTheNetworksAd() {
        elections a = start();
        for (String network : new String[] {"admob", "facebook", "unity"}) {
            AdHelper.setNetwork(network);
            AdHelper.preload("game#plain", a, "browse");
            assertTrue(network, AdHelper.isPreloadedReady(a));
            // Same network, but a different activity class fails the class-name check.
            assertFalse(network, AdHelper.isPreloadedReady(Robolectric.buildActivity(egyptian.class).create().get()));
        }
        AdHelper.setNetwork("facebook");
        AdHelper.destroyAds(a);
        assertFalse(AdHelper.isPreloadedReady(a));
        AdHelper.setNetwork("admob");
        AdHelper.destroyAds(a);
        assertFalse(AdHelper.isPreloadedReady(a));
        AdHelper.setNetwork("other");
        AdHelper.preload("unit", a, "browse");
        // "other" matches no stored network name, so the final else branch returns false.
        assertFalse(AdHelper.isPreloadedReady(a));
    }
}
