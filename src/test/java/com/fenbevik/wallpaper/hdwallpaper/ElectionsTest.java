/*
 * Exercises the launcher activity elections under Robolectric: its gallery and preview, the set,
 * save and share buttons, how it chooses among the bundled, cached and database config, and when
 * its ads load and show. The helpers write a config into the process-wide in-memory database at
 * apps/hdwallpaper, launch the activity, and idle the main looper so posted work has run before
 * assertions read the "cached" SharedPreferences. The database tree and AdHelper.adMobAdAlt are
 * static and so outlive a test, which is why reset clears them first. ManureTest imports these
 * helpers statically.
 */
package com.fenbevik.wallpaper.hdwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ElectionsTest {

    /**
     * The expected ARGB value at pixel (1,1) of the first three wallpapers, in gallery order.
     * Gallery items, the preview, the applied wallpaper and the shared file are all checked
     * against it.
     */
    static final int[] COLOURS = {0xffe66e28, 0xff1e5ac8, 0xff28963c};
    /**
     * A tights gate string that the tests treat as open: put into tights21, tights22 or tights32,
     * it lets the matching ad load and show. browse edits it by replacing "plots":5.
     */
    static final String OPEN = "{\"plots\":5,\"seasonal\":5,\"chalet\":0,\"signal\":1,\"exhibit\":100,"
            + "\"blaze\":\"admob\",\"ravishu\":\"unit\"}";

    @Before
    public void reset() {
        // Writing null removes the whole apps node, so the next start finds no apps/hdwallpaper
        // entry and seeds the defaults, as emptyDatabaseIsSeededWithTheBundledDefaults expects.
        FirebaseDatabase.getInstance().getReference("apps").setValue(null);
        // Static, so an ad loaded in one test would otherwise still be there for a later
        // assertNull.
        AdHelper.adMobAdAlt = null;
    }

    /**
     * The preferences file where the app keeps its counters, grant state and cached config; tests
     * read and seed it directly. Mode 0 is MODE_PRIVATE.
     */
    static SharedPreferences cached() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("cached", 0);
    }

    /**
     * Runs every task already queued on the main looper, including the single-value listener that
     * DatabaseReference posts there. Without it, database replies and click handlers would not
     * have run when a test asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Launches through the package's launch intent, as the launcher would. setup drives create
     * through visible, and idle then lets work posted during startup run before the activity is
     * returned.
     */
    static elections start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        elections a = Robolectric.buildActivity(elections.class, launch).setup().get();
        idle();
        return a;
    }

    /**
     * Builds a fresh baseline config on each call, so a test can change fields on its copy without
     * affecting other tests.
     */
    static RemoteConfig body() {
        return new Gson().fromJson("{\"khajit\":10,\"clicked\":10,\"cooperate\":0,\"guns\":1,\"move\":\"compact\","
                + "\"kathleen\":\"none\",\"analyse\":\"fenbevik\",\"foley\":\"quiet\"}", RemoteConfig.class);
    }

    /**
     * presley is the version and lymph the body. The seeded default is version 10, so tests pass
     * 11 or higher when the remote copy must count as newer.
     */
    static void remote(long presley, RemoteConfig body) {
        VersionedConfig node = new VersionedConfig();
        node.presley = presley;
        node.lymph = body;
        FirebaseDatabase.getInstance().getReference("apps/hdwallpaper").setValue(node);
    }

    /**
     * Idles after the click so that anything the click posts has run before the caller checks.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void select(elections a, int position) {
        ((Gallery) a.findViewById(R.id.confusion)).setSelection(position);
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity pops the intent from the shadow's queue, so each call sees the next
     * launch only once. manure is built from that same intent, so it receives the extras elections
     * put in.
     */
    static ActivityController<manure> nextManure(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(manure.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(manure.class, next).setup();
    }

    /** Clicks a button that needs storage, which the app asks for first. */
    static ShadowActivity.PermissionsRequest asks(elections a, int button) {
        // Robolectric records both the permission request and a started activity with
        // ACTION_REQUEST_PERMISSIONS.
        click(a, button);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Reading that activity here also removes it from the queue, so later
        // getNextStartedActivity calls see only what follows the user's answer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        return asked;
    }

    /** Hands the user's answer back, as Android does. */
    static void answer(elections a, ShadowActivity.PermissionsRequest asked, int result) {
        // Only a grant is registered with the application, so a later permission check passes; a
        // denial leaves the permission unheld.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        // Reuses the recorded request code so the activity matches the answer to its own request,
        // with one result per requested permission.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {result});
    }

    /**
     * Samples a single pixel, so a bitmap must be at least 2 by 2.
     */
    static int pixel(Bitmap bitmap) {
        return bitmap.getPixel(1, 1);
    }

    @Test
    public void startLoadsTheBundledConfigAndShowsTheGallery() throws Exception {
        elections a = start();
        assertEquals("drawable", cached().getString("dinesh", null));
        assertEquals("hdwallpaper", cached().getString("classy", null));
        Gallery gallery = a.findViewById(R.id.confusion);
        assertEquals(a.getResources().getStringArray(R.array.rafael).length, gallery.getCount());
        for (int i = 0; i < COLOURS.length; i++) {
            ImageView item = (ImageView) gallery.getAdapter().getView(i, null, gallery);
            assertEquals(COLOURS[i], pixel(((BitmapDrawable) item.getDrawable()).getBitmap()));
        }
        ImageView preview = a.findViewById(R.id.cognition);
        // The preview appears only after the queued work completes, so this polls up to 100 times,
        // sleeping 20 ms and idling each time, about 2 s in all. If it is still empty, the cast
        // below fails with a NullPointerException.
        for (int i = 0; i < 100 && preview.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(COLOURS[0], pixel(((BitmapDrawable) preview.getDrawable()).getBitmap()));
    }

    @Test
    public void setAppliesTheSelectedWallpaperAndOpensManure() {
        elections a = start();
        select(a, 1);
        click(a, R.id.winnie);
        WallpaperManager wallpapers = WallpaperManager.getInstance(a);
        assertEquals(COLOURS[1], pixel(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        assertEquals(1, cached().getLong("virginia", 0));
        assertEquals(1, cached().getLong("prev", 0));
        assertEquals("Wallpaper set", text(nextManure(a).get(), R.id.barriers));
    }

    @Test
    public void saveAsksForStorageThenWritesTheImageBytes() throws Exception {
        elections a = start();
        select(a, 1);
        ShadowActivity.PermissionsRequest asked = asks(a, R.id.physics);
        // After a denial nothing starts: asks has already taken the permission activity off the
        // queue, so null means manure never opened.
        answer(a, asked, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(a).getNextStartedActivity());

        // The saved file must hold the raw ocean resource byte for byte, judge counts 1, and
        // manure shows the path.
        answer(a, asked, PackageManager.PERMISSION_GRANTED);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Wallpapers/ocean.png");
        byte[] image;
        try (InputStream in = a.getResources().openRawResource(R.drawable.ocean)) {
            image = in.readAllBytes();
        }
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        assertEquals(1, cached().getLong("judge", 0));
        assertEquals("Saved to Download/Wallpapers/ocean.png", text(nextManure(a).get(), R.id.barriers));

        // With the permission now held, a plain click saves again: the file is unchanged and judge
        // rises to 2.
        click(a, R.id.physics);
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        assertEquals(2, cached().getLong("judge", 0));
    }

    @Test
    public void shareSendsTheImageThroughTheFileProvider() throws Exception {
        elections a = start();
        select(a, 2);
        answer(a, asks(a, R.id.helpful), PackageManager.PERMISSION_GRANTED);

        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.fenbevik.wallpaper.hdwallpaper/shared/image.png", image.toString());
        File cached = new File(a.getCacheDir(), "shared/image.png");
        assertEquals(COLOURS[2], pixel(BitmapFactory.decodeFile(cached.getPath())));
    }

    /**
     * The one-element array lets the anonymous listener hand its value out. The listener is posted
     * to the main looper, so idle runs it before the return; the result is null when nothing is
     * stored at the path.
     */
    static VersionedConfig readRemote() {
        final VersionedConfig[] node = new VersionedConfig[1];
        FirebaseDatabase.getInstance().getReference("apps/hdwallpaper").addListenerForSingleValueEvent(
                new ValueEventListener() {
                    public void onDataChange(DataSnapshot snapshot) {
                        node[0] = snapshot.getValue(VersionedConfig.class);
                    }

                    public void onCancelled(DatabaseError error) {
                    }
                });
        idle();
        return node[0];
    }

    @Test
    public void emptyDatabaseIsSeededWithTheBundledDefaults() {
        start();
        VersionedConfig seeded = readRemote();
        assertEquals(10, seeded.presley);
        assertEquals(10, seeded.lymph.clicked);
        assertEquals(1, seeded.lymph.guns);
        assertEquals("", seeded.lymph.tights22);
        assertEquals(10, cached().getLong("composer", 0));
    }

    @Test
    public void newerRemoteConfigReplacesTheCache() {
        RemoteConfig body = body();
        body.clicked = 7;
        remote(11, body);
        start();
        assertEquals(11, cached().getLong("composer", 0));
        assertEquals(7, new Gson().fromJson(cached().getString("paddle", ""), RemoteConfig.class).clicked);
    }

    /** Starts with a cached config whose foley turns on "devendra", so that applying it shows. */
    static void startWithCache(long local) {
        // apply updates the in-memory preferences at once, so the activity started right after
        // reads this cache.
        RemoteConfig cache = body();
        cache.foley = "debug";
        cached().edit().putString("paddle", new Gson().toJson(cache)).putLong("composer", local).apply();
        start();
    }

    @Test
    public void versionBranchesDecideWhichConfigApplies() {
        remote(10, body());
        startWithCache(10);
        assertTrue(cached().getBoolean("devendra", false));
        assertEquals(10, cached().getLong("composer", 0));

        remote(999, body());
        startWithCache(10);
        assertTrue(cached().getBoolean("devendra", false));
        assertEquals(10, cached().getLong("composer", 0));

        startWithCache(5);
        assertFalse(cached().getBoolean("devendra", false));
        assertEquals(999, cached().getLong("composer", 0));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here on the device reports no active network. Local 10 still applies the cache,
        // while with local 5 devendra is false.
        shadowOf(network).setActiveNetworkInfo(null);
        startWithCache(10);
        assertTrue(cached().getBoolean("devendra", false));
        startWithCache(5);
        assertFalse(cached().getBoolean("devendra", false));
    }

    @Test
    public void openGatesAtStartLoadAndShowTheAds() {
        RemoteConfig body = body();
        body.tights21 = OPEN;
        body.tights22 = OPEN;
        remote(11, body);
        elections a = start();
        assertEquals(1, AdHelper.getShowCount(a, "start"));
        assertEquals("shown", cached().getString("grant", ""));
        assertTrue(AdHelper.isPreloadedReady(a));

        body.foley = "debug";
        remote(12, body);
        // Cleared so that the null check below reflects only the second start, which runs with
        // devendra on.
        AdHelper.adMobAdAlt = null;
        a = start();
        assertTrue(cached().getBoolean("devendra", false));
        assertEquals(1, AdHelper.getShowCount(a, "start"));
        assertNull(AdHelper.adMobAdAlt);
    }

    @Test
    public void emptyOrMalformedTightsLoadNoAd() {
        RemoteConfig body = body();
        body.tights21 = "{\"plots\":";
        body.tights22 = "[5]";
        remote(11, body);
        elections a = start();
        assertEquals(0, AdHelper.getShowCount(a, "start"));
        assertEquals("launch", cached().getString("grant", ""));
        assertNull(AdHelper.adMobAdAlt);
    }

    static elections browse(long fairmont) {
        RemoteConfig body = body();
        // plots becomes 1, and fairmont is added as the delay passed to the countdown screen.
        body.tights22 = OPEN.replace("\"plots\":5", "\"plots\":1,\"fairmont\":" + fairmont);
        remote(11, body);
        elections a = start();
        Gallery gallery = a.findViewById(R.id.confusion);
        // Requests views until viewCount reaches 15, which is body's clicked of 10 plus five. The
        // loop relies on each getView raising viewCount, and startup may already have counted some
        // views.
        while (a.viewCount < 15) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertEquals(0, AdHelper.getShowCount(a, "browse"));
        // The view after that threshold is the one that shows the browse ad.
        gallery.getAdapter().getView(0, null, gallery);
        assertEquals(1, AdHelper.getShowCount(a, "browse"));
        return a;
    }

    @Test
    public void browsingShowsThePreloadedAdAfterClickedPlusFiveViews() {
        browse(0);
        assertEquals("shown", cached().getString("grant", ""));
    }

    @Test
    public void countdownComesBeforeTheAdAndReturnsOk() {
        elections a = browse(1500);
        assertEquals("launch", cached().getString("grant", ""));
        ShadowActivity.IntentForResult countdown = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1500, countdown.intent.getLongExtra("trucking", 0));
        egyptian e = Robolectric.buildActivity(egyptian.class, countdown.intent).setup().get();
        // The message is the first child of the first view under the content root.
        ViewGroup screen = (ViewGroup) ((ViewGroup) e.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Your ad starts in a moment", ((TextView) screen.getChildAt(0)).getText().toString());
        // Still open at 1400 ms and finishing by 1500 ms, with RESULT_OK; passing that result back
        // to elections shows the ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(e.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(e.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());

        shadowOf(a).receiveResult(countdown.intent, Activity.RESULT_OK, shadowOf(e).getResultIntent());
        assertEquals("shown", cached().getString("grant", ""));
    }
}
