/*
 * Tests manure, the screen shown after a wallpaper is set, reusing ElectionsTest's helpers and its
 * reset. Counters in the "cached" preferences (subtotal, tanav, grant) and the remote config
 * decide its texts, which buttons are visible, where entertain leads, whether comprises shows an
 * ad or closes, and whether coming back to the screen finishes it.
 */
package com.fenbevik.wallpaper.hdwallpaper;

import static com.fenbevik.wallpaper.hdwallpaper.ElectionsTest.OPEN;
import static com.fenbevik.wallpaper.hdwallpaper.ElectionsTest.body;
import static com.fenbevik.wallpaper.hdwallpaper.ElectionsTest.cached;
import static com.fenbevik.wallpaper.hdwallpaper.ElectionsTest.click;
import static com.fenbevik.wallpaper.hdwallpaper.ElectionsTest.nextManure;
import static com.fenbevik.wallpaper.hdwallpaper.ElectionsTest.remote;
import static com.fenbevik.wallpaper.hdwallpaper.ElectionsTest.start;
import static com.fenbevik.wallpaper.hdwallpaper.ElectionsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ManureTest {

    @Before
    public void reset() {
        // reset is an instance method, so a throwaway ElectionsTest is created to clear the shared
        // database node and adMobAdAlt.
        new ElectionsTest().reset();
    }

    /** Sets a wallpaper from the gallery, which opens manure. */
    static ActivityController<manure> open(elections a) {
        // Sets whichever wallpaper the gallery currently has selected.
        click(a, R.id.winnie);
        return nextManure(a);
    }

    static int visibility(manure m, int id) {
        return m.findViewById(id).getVisibility();
    }

    @Test
    public void textsAndButtonsFollowTheCounters() {
        elections a = start();
        manure m = open(a).get();
        assertEquals("Wallpaper set", text(m, R.id.barriers));
        assertEquals("Enjoy your wallpaper", text(m, R.id.hostels));
        assertEquals("Do you like HD Wallpaper? Rate us", text(m, R.id.steps));
        assertEquals("Rate us", text(m, R.id.entertain));
        assertEquals("Continue", text(m, R.id.comprises));
        assertEquals(View.VISIBLE, visibility(m, R.id.tenants));
        assertEquals(View.VISIBLE, visibility(m, R.id.comprises));

        m = open(a).get();
        assertEquals(View.GONE, visibility(m, R.id.comprises));
        assertEquals(1, cached().getLong("subtotal", 0));

        cached().edit().putLong("subtotal", 5).apply();
        m = open(a).get();
        assertEquals("Thanks for using HD Wallpaper", text(m, R.id.steps));
        assertEquals(View.GONE, visibility(m, R.id.tenants));
    }

    @Test
    public void entertainOpensTheStoreThenThePromoElseTheGallery() {
        elections a = start();
        manure m = open(a).get();
        click(m, R.id.entertain);
        assertEquals("https://play.google.com/store/apps/details?id=com.fenbevik.wallpaper.hdwallpaper",
                shadowOf(m).getNextStartedActivity().getDataString());
        assertEquals(1, cached().getLong("tanav", 0));
        click(m, R.id.entertain);
        assertEquals(elections.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        RemoteConfig body = body();
        body.kathleen = "Always";
        remote(11, body);
        m = open(start()).get();
        click(m, R.id.entertain);
        Intent promo = shadowOf(m).getNextStartedActivity();
        assertEquals("https://play.google.com/store/search?q=fenbevik", promo.getDataString());
        // Masking checks that the NEW_TASK bit is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, promo.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("clicked", cached().getString("grant", ""));
    }

    @Test
    public void comprisesShowsTheAdOrCloses() {
        manure m = open(start()).get();
        click(m, R.id.comprises);
        assertTrue(m.isFinishing());

        RemoteConfig body = body();
        body.tights32 = OPEN;
        remote(11, body);
        m = open(start()).get();
        click(m, R.id.comprises);
        assertFalse(m.isFinishing());
        assertEquals("shown", cached().getString("grant", ""));
        assertEquals(1, AdHelper.getShowCount(m, "resultclose"));

        click(m, R.id.vans);
        assertTrue(m.isFinishing());
    }

    @Test
    public void returningFollowsTheGrant() {
        ActivityController<manure> screen = open(start());
        screen.pause().resume();
        assertFalse(screen.get().isFinishing());
        cached().edit().putString("grant", "clicked").apply();
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
    }
}
