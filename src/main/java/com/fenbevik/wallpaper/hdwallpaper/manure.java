/*
 * Drives a screen with two labelled buttons, a close button and a rating bar, taking every label,
 * URL and counter from the "cached" SharedPreferences and from a RemoteConfig that Gson parses out
 * of the "paddle" preference. onCreate reads these into fields, chooses the prompt text and
 * whether to hide the second button, and may start a rewarded ad for primaryCode and preload one
 * for secondaryCode. The first button opens a store page, opens a URL or starts elections. The
 * second shows the preloaded ad or closes the screen. On later resumes, the value left in "grant"
 * decides whether the screen stays open.
 */
package com.fenbevik.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class manure extends Activity {

    /**
     * Mirrors the stored "subtotal" counter. Once it reaches 5, both onCreate and RateListener
     * skip the rating path.
     */
    long attempts;
    String grantC;
    int flags;
    private InterstitialAd interstitialAd;

    RemoteConfig settings;
    /**
     * Reset in onCreate, so the first onResume after creation counts 1 and is ignored. Only later
     * resumes, after returning from another screen, are checked.
     */
    long resumeCount;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    String savedGrant;
    String primaryCode;
    String secondaryCode;
    Button entertainButton;
    Button comprisesButton;
    String grantA;
    String grantB;
    String limitCode;
    String targetA;
    String targetB;
    String blankText;
    /**
     * Together with frankfurtCount, this is summed in the hide-button test and in RateListener's
     * even or odd choice.
     */
    long cassCount;
    long frankfurtCount;
    long rootCount;
    long typeCount;
    String targetPackage;
    String labelCurrency;
    String labelUmed;
    String labelRetain;
    String labelClark;
    long urbanCount;
    String labelCater;
    String labelPrograms;
    String labelFinancing;
    String marketUrl;
    String webUrl;
    String clickUrlPrefix;
    String diverseValue;
    String defaultJihad;
    String moveValue;
    /**
     * Mirrors the stored "tanav" counter. RateListener increments both after opening the store
     * page.
     */
    long pavementCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        settings = new RemoteConfig();
        prefs = getSharedPreferences("cached", 0);
        savedGrant = prefs.getString("nityananda", "");
        primaryCode = prefs.getString("suparna", "");
        secondaryCode = prefs.getString("assorted", "");
        grantA = prefs.getString("quilt", "");
        grantB = prefs.getString("amenities", "");
        grantC = prefs.getString("jyotiprakash", "");
        limitCode = prefs.getString("reserves", "");
        targetA = prefs.getString("regina", "");
        targetB = prefs.getString("knobs", "");
        targetPackage = prefs.getString("piston", "");
        blankText = "";
        labelUmed = prefs.getString("umed", "");
        labelCurrency = prefs.getString("currency", "");
        labelRetain = prefs.getString("retain", "");
        labelClark = prefs.getString("clark", "");
        labelCater = prefs.getString("cater", "");
        labelPrograms = prefs.getString("programs", "");
        labelFinancing = prefs.getString("financing", "");
        marketUrl = prefs.getString("suse", "");
        webUrl = prefs.getString("sounded", "");
        clickUrlPrefix = prefs.getString("kobe", "");
        diverseValue = prefs.getString("diverse", "");
        defaultJihad = prefs.getString("picked", "");
        moveValue = prefs.getString("guessing", "");
        // Both "jihad" and its fallback "picked" must hold a decimal integer, since
        // Integer.parseInt throws NumberFormatException otherwise. The value is later added as
        // flags to the URL intent.
        flags = Integer.parseInt(prefs.getString("jihad", defaultJihad));
        // Stores savedGrant as the current "grant", which is one of the values onResume accepts
        // for keeping the screen open.
        getSharedPreferences("cached", 0).edit().putString("grant", savedGrant).apply();
        String checker = prefs.getString("paddle", "");
        // From here on, settings in this method means this parsed local, not the field set above,
        // so tights31 and tights32 below come from the stored JSON.
        RemoteConfig settings = new Gson().fromJson(checker, RemoteConfig.class);
        frankfurtCount = prefs.getLong("virginia", 0);
        cassCount = prefs.getLong("judge", 0);
        rootCount = prefs.getLong("prev", 0);
        typeCount = prefs.getLong("mobility", 0);
        urbanCount = prefs.getLong("transport", 0);
        pavementCount = prefs.getLong("tanav", 0);
        attempts = prefs.getLong("subtotal", 0);

        // The layout must be set before the findViewById calls that follow.
        setContentView(R.layout.nucleic);

        entertainButton = (Button) findViewById(R.id.entertain);
        entertainButton.setText(prefs.getString("realizing", ""));

        comprisesButton = (Button) findViewById(R.id.comprises);
        comprisesButton.setText(prefs.getString("amor", ""));

        entertainButton.setOnClickListener(new RateListener(this));

        comprisesButton.setOnClickListener(new ShowAdListener(this));
        Button vans = (Button) findViewById(R.id.vans);
        RatingBar tenants = (RatingBar) findViewById(R.id.tenants);
        // Hidden by default. Only the "katran" branch below shows it.
        tenants.setVisibility(View.GONE);
        vans.setOnClickListener(new CloseListener(this));

        String jsonSettings = settings.tights31;
        if (jsonSettings == null) {
            jsonSettings = "";
        }
        AdHelper.loadSettings(this);
        AdPlacement p = new AdPlacement(jsonSettings);
        boolean canDisplayInterstitial = true;
        // Any one of four conditions suppresses the rewarded ad: the show count for primaryCode
        // has reached p.plots, its click count has reached p.seasonal, "tanav" is at least 1, or
        // "officers" is false or absent. For example, with plots 3 and three shows recorded, no ad
        // is shown.
        if (	(AdHelper.getShowCount(this, primaryCode) >= p.plots)
                ||
                (AdHelper.getClickCount(this, primaryCode) >= p.seasonal)
                ||
                (prefs.getLong("tanav", 0) >= 1)
                ||
                (!prefs.getBoolean("officers", false))
            ) {
            canDisplayInterstitial = false;

        } else {
            // Even when nothing suppresses it, isTurnToShow with the chalet, signal and exhibit
            // values can still rule out this display.
            if (!AdHelper.isTurnToShow(this, primaryCode, p.chalet, p.signal, p.exhibit)) {
                canDisplayInterstitial = false;
            }

        }
        // The "distressed" text is used when limitCode was shown before, an ad is about to
        // display, the rating path already ran, or five attempts were counted. Only when none of
        // these hold do the "katran" text and the rating bar appear.
        if ((AdHelper.getShowCount(this, limitCode) != 0)
                ||
                canDisplayInterstitial
                ||
                pavementCount >= 1
                ||
                attempts >= 5) {

            TextView altOne = (TextView) findViewById(R.id.steps);
            altOne.setText(prefs.getString("distressed", ""));
        }
        else {

            TextView altTwo = (TextView)findViewById(R.id.steps);
            altTwo.setText(prefs.getString("katran", ""));
            tenants.setVisibility(View.VISIBLE);

            // "paddle" is parsed again, so settingsTwo holds the same stored values as the local
            // settings above.
            String checkerTwo = prefs.getString("paddle", "");
            RemoteConfig settingsTwo = new Gson().fromJson(checkerTwo, RemoteConfig.class);
            String jsonSettingsTwo = settingsTwo.tights32;
            if (jsonSettingsTwo == null) {
                jsonSettingsTwo = "";
            }
            AdPlacement pTwo = new AdPlacement(jsonSettingsTwo);
            boolean camp_check = true;

            if (!prefs.getBoolean("officers", false)) {
                camp_check = true;
            } else {
                if (AdHelper.getShowCount(this, limitCode) == 0) {
                    camp_check = true;
                } else {
                    camp_check = false;
                }
            }

            // The second button is hidden in two cases. The first is when cass+frankfurt exceeds
            // guns, camp_check holds and move equals the stored "guessing" value. The second is
            // when root+type exceeds 15 and cass+frankfurt exceeds 1. For example, root 10, type
            // 6, cass 1 and frankfurt 1 give 16 and 2, which hides it whatever guns is.
            if ((((cassCount+frankfurtCount) > settingsTwo.guns)
                    &&
                    camp_check
                    &&
                    settingsTwo.move.equals(moveValue))
                    ||
                    ((rootCount + typeCount)>15 && (cassCount+frankfurtCount) > 1)) {
                comprisesButton.setVisibility(View.GONE);

                // center the remaining button
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) entertainButton.getLayoutParams();
                // A rule value of 0 removes ALIGN_PARENT_RIGHT, so CENTER_IN_PARENT can take
                // effect.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                entertainButton.setLayoutParams(params);

                editor = prefs.edit();
                // Each time the button is hidden, one attempt is counted both in storage and in
                // the field, so RateListener sees the new count in this run. After five, this
                // branch is no longer reached.
                editor.putLong("subtotal", prefs.getLong("subtotal", 0) + 1);
                editor.apply();
                // Re-fetches the store after apply, as the other writers in this class do.
                prefs = getSharedPreferences("cached", 0);
                attempts++;
            }
        }
        TextView emergencyContact = (TextView) findViewById(R.id.hostels);
        emergencyContact.setText(prefs.getString("listed", ""));
        TextView unlockPrompt =(TextView) findViewById(R.id.barriers);
        unlockPrompt.setText(prefs.getString("darkness", ""));

        // This is only true if every check above passed.
        if (canDisplayInterstitial){

            // The network is set from the tights31 placement before the rewarded ad is requested
            // with its ravishu and fairmont values.
            AdHelper.setNetwork(p.blaze);

            AdHelper.loadAndShowRewarded(p.ravishu, this, p.fairmont, primaryCode);

        }
        jsonSettings = settings.tights32;
        if (jsonSettings == null) {
            jsonSettings = "";
        }
        // A second placement, read from tights32, covers the secondary code here, in
        // ShowAdListener and in onResume.
        AdPlacement b = new AdPlacement(jsonSettings);
        // The same suppression rules as above, applied to the secondary code and tights32. Only
        // the else branch does work.
        if ((AdHelper.getShowCount(this, secondaryCode) >= b.plots)
                ||
                (AdHelper.getClickCount(this, secondaryCode) >= b.seasonal)
                ||
                (prefs.getLong("tanav", 0) >= 1)
                ||
                (!prefs.getBoolean("officers", false))
            ) {

        }

        else {
            AdHelper.setNetwork(b.blaze);

            // The preload is what isPreloadedReady later checks in ShowAdListener and onResume.
            AdHelper.preload(b.ravishu, this, secondaryCode);
        }

    }

    /**
     * Closes the screen passed in at construction.
     */
    class CloseListener implements View.OnClickListener {
        final manure tests;
        CloseListener(manure tests) {
            this.tests = tests;
        }

        @Override
        public void onClick(View view) {

            tests.finish();

        }

    }

    /**
     * Picks one of three outcomes on click: the store page through gateway, a URL built from
     * "kobe" and "smiled", or the elections screen.
     */
    class RateListener  implements View.OnClickListener {
        final manure server;
        RemoteConfig config;
        RateListener(manure server) {
            this.server = server;
            // config is parsed once when the listener is built, so it reflects "paddle" as stored
            // at that time.
            config = new Gson().fromJson(prefs.getString("paddle", ""), RemoteConfig.class);
        }

        @Override
        public void onClick(View view) {

            // The same conditions that choose the "katran" text in onCreate, without the ad check,
            // so this path runs when the rating prompt was offered.
            if (
                    (AdHelper.getShowCount(server, limitCode) == 0)
                            &&
                            pavementCount < 1
                            &&
                            attempts < 5){
                try {
                    // "tanav" is incremented only if gateway returns without throwing. If no
                    // activity handles the intent, the screen is closed instead.
                    manure.this.gateway(server, server.getPackageName());
                    editor = prefs.edit();
                    // Storing "tanav" makes every later "tanav" check suppress the
                    // ads. pavementCount mirrors it for this run.
                    editor.putLong("tanav", 1 + prefs.getLong("tanav", 0));
                    editor.apply();
                    prefs = getSharedPreferences("cached", 0);
                    pavementCount++;

                } catch (ActivityNotFoundException anfe) {
                    server.finish();
                }


            }
            else if (
                    (((frankfurtCount+cassCount)%2)==0 && config.kathleen.toLowerCase().equals(targetA))
                            ||
                            (config.kathleen.toLowerCase().equals(targetB))
                    ) {

                Intent startIntent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(clickUrlPrefix + server.prefs.getString("smiled", "")));
                startIntent.addFlags(flags);
                try {
                    // record the grant for this click before leaving
                    getSharedPreferences("cached", 0).edit().putString("grant", grantC).apply();
                    server.startActivity(startIntent);
                } catch (ActivityNotFoundException anfe) {
                    server.finish();
                }

            } else {
                // elections is started on top without finishing this screen.
                Intent nextActivity = new Intent(server, elections.class);
                server.startActivity(nextActivity);
            }

        }

    }

    /**
     * Second button. It closes the screen unless every check passes, and only then hands off to
     * showPreloaded.
     */
    class ShowAdListener  implements View.OnClickListener {
        final manure tests;

        ShowAdListener(manure tests) {
            this.tests = tests;
        }

        @Override
        public void onClick(View view) {
            // This needs "paddle" to parse to an object, as in onCreate.
            RemoteConfig settings = new Gson().fromJson(prefs.getString("paddle", ""), RemoteConfig.class);
            String jsonSettings = settings.tights32;
            if (jsonSettings == null) {
                jsonSettings = "";
            }
            AdPlacement p = new AdPlacement(jsonSettings);
            // The same suppression rules as in onCreate, for secondaryCode and tights32. Any one
            // of them closes the screen.
            if ((AdHelper.getShowCount(tests, secondaryCode) >= p.plots)
                    ||
                    (AdHelper.getClickCount(tests, secondaryCode) >= p.seasonal)
                    ||
                    (prefs.getLong("tanav", 0) >= 1)
                    ||
                    (!prefs.getBoolean("officers", false))
                    ) {
                tests.finish();
            }

            else {
                if (!AdHelper.isTurnToShow(tests, secondaryCode, p.chalet, p.signal, p.exhibit)) {
                    tests.finish();
                }

                else {
                    // The ad preloaded in onCreate or onResume must be ready, otherwise the screen
                    // simply closes.
                    if (!AdHelper.isPreloadedReady(tests)) {
                        tests.finish();
                    } else {
                        AdHelper.showPreloaded(tests, p.fairmont, secondaryCode);
                    }
                 }
            }

        }

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Forwards every activity result to AdHelper without filtering by request code.
        AdHelper.onActivityResult(requestCode, resultCode, data);
    }

    protected void onDestroy() {
        // Puts savedGrant back as "grant" so no value written by a click outlives this screen.
        getSharedPreferences("cached", 0).edit().putString("grant", savedGrant).apply();
        super.onDestroy();

    }

    /**
     * Asks the PackageManager which activities can view marketUrl plus the package name. The first
     * one whose package equals targetPackage is launched explicitly, with new-task, reset and
     * clear-top flags. If none matches, the same package name is opened under webUrl instead.
     */
    public void gateway(Context context, String packageName) {
        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl + packageName));


        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(mIntent, 0);
        boolean mGInstalled = false;
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                ComponentName mGClass = new ComponentName(info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);

                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                mIntent.setComponent(mGClass);

                context.startActivity(mIntent);
                mGInstalled = true;
                break;
            }
        }
        if (!mGInstalled) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl + packageName)));
        }
    }

    /**
     * Does nothing on the first resume after onCreate. On later resumes, the value stored in
     * "grant" decides whether the screen stays open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        if (resumeCount > 1) {
            boolean canDisplayInterstitial = false;
            if (resumeCount > 1) {
                // grantA and savedGrant are always accepted, while grantB is accepted only if
                // AdHelper.shownLabel equals primaryCode. Any other value, such as grantC after
                // the URL click, leaves canDisplayInterstitial false.
                if (getSharedPreferences("cached", 0).getString("grant", "").equals(grantA)) {
                    canDisplayInterstitial = true;
                } else if (getSharedPreferences("cached", 0).getString("grant", "").equals(grantB)) {
                    if (AdHelper.shownLabel.equals(primaryCode)) {
                        canDisplayInterstitial = true;
                    } else {
                        canDisplayInterstitial = false;
                    }
                }
                else if (getSharedPreferences("cached", 0).getString("grant", "").equals(savedGrant)) {
                    canDisplayInterstitial = true;
                }
            }

            if (canDisplayInterstitial) {

                RemoteConfig settings = new Gson().fromJson(prefs.getString("paddle", ""), RemoteConfig.class);
                String jsonSettings = settings.tights32;
                if (jsonSettings == null) {
                    jsonSettings = "";
                }
                AdPlacement p = new AdPlacement(jsonSettings);
                // If nothing suppresses it, a secondary ad is made ready. An existing preload for
                // a different label is destroyed and replaced, and when nothing is preloaded, a
                // new one is started.
                if ((AdHelper.getShowCount(this, secondaryCode) >= p.plots)
                        ||
                        (AdHelper.getClickCount(this, secondaryCode) >= p.seasonal)
                        ||
                        (prefs.getLong("tanav", 0) >= 1)
                        ||
                        (!prefs.getBoolean("officers", false))
                        ) {

                }

                else {
                    if (AdHelper.isPreloadedReady(this)) {
                        if ((AdHelper.preloadLabel.equals(secondaryCode))) {
                        }
                        else {
                            AdHelper.destroyAds(this);

                            AdHelper.setNetwork(p.blaze);

                            AdHelper.preload(p.ravishu, this, secondaryCode);
                        }
                    }
                    else {
                        AdHelper.setNetwork(p.blaze);

                        AdHelper.preload(p.ravishu, this, secondaryCode);
                    }
                }
            }
            // Both branches reset "grant" to savedGrant, but only a rejected grant finishes the
            // screen.
            if (canDisplayInterstitial) {
                getSharedPreferences("cached", 0).edit().putString("grant", savedGrant).apply();

            } else {
                getSharedPreferences("cached", 0).edit().putString("grant", savedGrant).apply();
                finish();
            }
        }

    }

}
