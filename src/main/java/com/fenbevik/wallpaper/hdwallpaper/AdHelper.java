/*
 * Loads and shows interstitial ads from the AdMob, Facebook or Unity SDK. The SDK is chosen by
 * matching the lowercased name from setNetwork against the network names that loadSettings reads
 * from the "cached" preferences. There are two slots: preload fills adMobAdAlt, fbAdAlt or the
 * preload Unity placement for a later showPreloaded, while loadAndShowRewarded fills adMobAd, fbAd
 * or the rewarded placement and shows it once it is loaded. Show paths count per-day shows under
 * "authentic" keys, listeners count clicks or Unity finishes under "inorganic" keys, and
 * isTurnToShow paces calls with a per-label counter. All state is static and shared, so
 * loadSettings and setNetwork must run first, and a non-zero timeout routes the show through the
 * egyptian activity and back through onActivityResult.
 */
package com.fenbevik.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdHelper {

	/**
	 * Handle to the "cached" preferences file; mode 0 is Context.MODE_PRIVATE. Most methods
	 * reassign it from their own activity, but the fixed file name means every handle sees the
	 * same stored values.
	 */
	private static SharedPreferences prefs;
	private static String networkName;
	/**
	 * Facebook interstitial filled by preload and shown by showPendingAd when rewardMode is false.
	 */
	private static com.facebook.ads.InterstitialAd fbAdAlt;
	/**
	 * AdMob interstitial filled by preload; it is the slot isPreloadedReady checks for AdMob.
	 */
	public static InterstitialAd adMobAdAlt;
	/**
	 * Default for preference reads and the replacement for dateSeparator in counter keys; it is
	 * set only in loadSettings, so counter keys can't be built before that runs.
	 */
	private static String empty;
	/**
	 * Appended to logged and toasted error codes; read from "umed".
	 */
	private static String errorSuffix;
	/**
	 * Fallback text for parsing requestCode when "madanapal" is absent.
	 */
	private static String countDefault;
	/**
	 * Incremented by both load methods and only ever compared with zero, in isPreloadedReady.
	 */
	private static int loadCount;
	/**
	 * Set to the activity passed to the last load call; used for toasts and as the Intent context
	 * in showRewarded.
	 */
	private static Context context;


	/**
	 * Callers may pass any case, but the stored network names are compared unchanged with equals,
	 * so they match only if stored in lowercase. A null argument throws NullPointerException.
	 */
	public static void setNetwork(String network) {
		networkName = network.toLowerCase();
	}

	/**
	 * The body runs only while fbNetwork is null. getString falls back to a non-null default, so
	 * the first call sets fbNetwork and later calls do nothing, even from another activity.
	 */
	public static void loadSettings(Activity c) {
		if (fbNetwork==null) {
			prefs =  c.getSharedPreferences("cached", 0);
			loadCount = 0;
			empty = "";
			errorSuffix = prefs.getString("umed", empty);
			countDefault = prefs.getString("marx", empty);
			fbNetwork = prefs.getString("irvine", empty);
			adMobNetwork = prefs.getString("jealous", empty);
			unityNetwork = prefs.getString("impossible", empty);
			// If the parsed text is not a decimal integer, parseInt throws NumberFormatException
			// uncaught. fbNetwork is already set by then, so later calls skip the block and
			// requestCode keeps its previous value.
			requestCode = Integer.parseInt(prefs.getString("madanapal", countDefault));
			// java.sql.Date prints yyyy-mm-dd in the default time zone, so stripping "-" gives the
			// yyyymmdd stamp used in every counter key, and counters restart each local day.
			dateSeparator = "-";
		}
	}

	/**
	 * Returns today's show count for label as incremented by showPreloaded and showRewarded, or 0
	 * if none was recorded. Passing the value stored under "reserves" reads the cross-label total
	 * those methods also keep.
	 */
	public static long getShowCount(Activity c,String label) {
		String authenticKey = "authentic"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty)+label;
		prefs =  c.getSharedPreferences("cached", 0);
		return prefs.getLong(authenticKey, 0);
	}

	/**
	 * Returns today's count for label as incremented by the click listeners and by completed or
	 * errored Unity finishes, or 0 if none.
	 */
	public static long getClickCount(Activity c,String label) {
		String inorganicKey = "inorganic"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty)+label;
		prefs =  c.getSharedPreferences("cached", 0);
		return prefs.getLong(inorganicKey, 0);
	}

	/**
	 * Each call persists the next value of the "pillars" + label counter, then tests it. For
	 * threshold 2 and intervalFactor 3, calls 3, 6 and 9 give callsPastThreshold 0, 3 and 6 and
	 * return true while draw is below maximumPossible; calls 1, 2, 4 and 5 return false.
	 */
	public static Boolean isTurnToShow(Activity c,String label,Long threshold,Long intervalFactor,Long maximumPossible) {
		prefs =  c.getSharedPreferences("cached", 0);
		SharedPreferences.Editor editor = prefs.edit();
		String callCountKey = "pillars"+label;
		long callCount = prefs.getLong(callCountKey, 0)+1;
		editor.putLong(callCountKey,callCount);
		editor.apply();
		prefs =  c.getSharedPreferences("cached", 0);
		// No method in this class writes a "ridiculous" key, so draw is 0 here unless it is stored
		// elsewhere.
		long draw = prefs.getLong("ridiculous"+label, 0);
		// Subtracting 1 makes the first call past the threshold yield 0 and pass the modulo test.
		// An intervalFactor of 0 throws ArithmeticException, and any null argument throws on
		// unboxing.
		Long callsPastThreshold = callCount-threshold-1;
		if (callCount>threshold && callsPastThreshold%intervalFactor==0 && draw<maximumPossible) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Facebook slot filled by loadAndShowRewarded; showPendingAd uses it when rewardMode is true.
	 */
	private static com.facebook.ads.InterstitialAd fbAd;
	/**
	 * AdMob slot filled by loadAndShowRewarded.
	 */
	private static InterstitialAd adMobAd;
	/**
	 * Besides naming the Facebook network, its null state is the guard that makes loadSettings run
	 * once.
	 */
	private static String fbNetwork;
	private static String dateSeparator;
	/**
	 * Read by the rewarded listeners at event time, so a later loadAndShowRewarded changes which
	 * label earlier listeners credit.
	 */
	public static String rewardedLabel;
	private static AdRequest adRequest;
	public static String lastLabel;

	/**
	 * Loads the ad used in reward mode, and shows it as soon as it is ready instead of waiting for
	 * showPendingAd. AdMob goes through showRewarded, FB shows directly, and Unity shows when the
	 * matching placement reports ready. The label keys the per-day counters.
	 */
	public static void loadAndShowRewarded(final String adUnitId,final Activity c, final Long timeoutMillis,final String label) {
		// Assigned before the try block so the catch block can read the "devendra" flag.
		prefs =  c.getSharedPreferences("cached", 0);
		try {
			currentActivity = c;
			context = currentActivity;
			rewardedLabel = label;
			lastLabel = label;
			// Any non-zero loadCount lets isPreloadedReady report readiness.
			loadCount++;
			// A null networkName, before setNetwork has run, throws here and is handled by the
			// catch block.
			if (networkName.equals(adMobNetwork)) {
					adMobAd = new InterstitialAd(c);
					adMobAd.setAdUnitId(adUnitId);
					adRequest = new AdRequest.Builder().build();
					adMobAd.setAdListener(new AdListener() {
								public void onAdLoaded() {
									if (adMobAd != null) {
										// Going through showRewarded counts the show, sets
										// rewardMode to true so showPendingAd picks adMobAd, and
										// applies the countdown if timeoutMillis is non-zero. A
										// null timeoutMillis throws while unboxing.
										showRewarded(currentActivity,timeoutMillis,label);
									}
								}

								@Override
										public void onAdFailedToLoad(int errorCode) {
											System.out.println(errorCode+errorSuffix);
											if (prefs.getBoolean("devendra",false)) {
												Toast.makeText(context,errorCode+errorSuffix,Toast.LENGTH_LONG).show();
											}
								}

								@Override
								public void onAdLeftApplication() {
									// Leaving the app counts as a click. Today's counter for
									// rewardedLabel and the counter for the "reserves" value both
									// go up in one apply.
									SharedPreferences.Editor editor = prefs.edit();
									String ecologicalKey = "inorganic"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty)+rewardedLabel;
									long proprietor = prefs.getLong(ecologicalKey, 0);
									editor.putLong(ecologicalKey,++proprietor);

									// If the "reserves" value equals rewardedLabel, both puts hit
									// one key and each is computed from the unapplied stored
									// value, so that key rises by one, not two.
									String phylumKey = "inorganic"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty)+prefs.getString("reserves",empty);
									proprietor = prefs.getLong(phylumKey, 0);
									editor.putLong(phylumKey,++proprietor);
									editor.apply();
									prefs = currentActivity.getSharedPreferences("cached", 0);
								}

								@Override
								public void onAdClosed() {
								}

								@Override
								public void onAdOpened() {

								}

							});
					adMobAd.loadAd(adRequest);
				} else if (networkName.equals(fbNetwork)) {
					// Unlike AdMob, the Facebook ad is shown directly on load, so this network
					// records no show count and skips the countdown.
					fbAd = new com.facebook.ads.InterstitialAd(c,adUnitId);
					fbAd.setAdListener(new InterstitialAdListener() {
								@Override
								public void onError(Ad ad, AdError error) {
									System.out.println(error.getErrorMessage());
									if (prefs.getBoolean("devendra",false)) {
										Toast.makeText(context,error.getErrorMessage(),Toast.LENGTH_LONG).show();
									}
								}

								@Override
								public void onAdLoaded(Ad ad) {
									if (fbAd != null) {
										fbAd.show();
									}
								}

								@Override
								public void onAdClicked(Ad ad) {
									// Same two click counters as the AdMob path, incremented on
									// the Facebook click callback.
									SharedPreferences.Editor editor = prefs.edit();
									String onshoreKey = "inorganic"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty)+rewardedLabel;
									long offcuts = prefs.getLong(onshoreKey, 0);
									editor.putLong(onshoreKey,++offcuts);

									String metalsKey = "inorganic"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty)+prefs.getString("reserves",empty);
									offcuts = prefs.getLong(metalsKey, 0);
									editor.putLong(metalsKey,++offcuts);
									editor.apply();
									prefs = currentActivity.getSharedPreferences("cached", 0);
								}

								@Override
								public void onLoggingImpression(Ad ad) {
								}

								@Override
								public void onInterstitialDisplayed(Ad ad) {

								}

								@Override
								public void onInterstitialDismissed(Ad ad) {

								}
							});
					fbAd.loadAd();
				} else if (networkName.equals(unityNetwork)) {
					// Unity ids come as "<gameId>#<placementId>"
					String[] unityIds = adUnitId.split("#");
					rewardedGameId = "";
					rewardedPlacementId = "";
					// Any other split, such as an id with no '#', leaves both ids blank and only
					// toasts the "praying" message.
					if (unityIds.length==2) {
						rewardedGameId = unityIds[0];
						rewardedPlacementId = unityIds[1];
						// If the placement already reports ready, initialize is skipped and this
						// call shows nothing itself.
						if (!UnityAds.isReady(rewardedPlacementId)) {
							UnityAds.initialize(currentActivity, rewardedGameId, new IUnityAdsListener() {
								@Override
								public void onUnityAdsReady(String ad) {
									// Ready callbacks for other placements are ignored. The
									// matching one is shown at once, bypassing showRewarded's
									// counting and countdown.
									if (ad.equals(rewardedPlacementId)) {
										UnityAds.show(currentActivity, rewardedPlacementId);
									}

								}

								@Override
								public void onUnityAdsStart(String ad) {

								}

								@Override
								public void onUnityAdsFinish(String ad, UnityAds.FinishState status) {
									// Completed and errored finishes both raise the "inorganic"
									// counters; a skipped finish changes nothing.
									if (status == UnityAds.FinishState.COMPLETED) {
										SharedPreferences.Editor editor = prefs.edit();
										String pedagogicKey = "inorganic" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + rewardedLabel;
										long imports = prefs.getLong(pedagogicKey, 0);
										editor.putLong(pedagogicKey, ++imports);

										String exportKey = "inorganic" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("reserves", empty);
										imports = prefs.getLong(exportKey, 0);
										editor.putLong(exportKey, ++imports);
										editor.apply();
										prefs = currentActivity.getSharedPreferences("cached", 0);
									} else if (status == UnityAds.FinishState.SKIPPED) {

									} else if (status == UnityAds.FinishState.ERROR) {
										SharedPreferences.Editor editor = prefs.edit();
										String pedagogicKey = "inorganic" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + rewardedLabel;
										long imports = prefs.getLong(pedagogicKey, 0);
										editor.putLong(pedagogicKey, ++imports);

										String exportKey = "inorganic" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("reserves", empty);
										imports = prefs.getLong(exportKey, 0);
										editor.putLong(exportKey, ++imports);
										editor.apply();
										prefs = currentActivity.getSharedPreferences("cached", 0);
									}

								}

								@Override
								public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
									System.out.println(s);
									if (prefs.getBoolean("devendra",false)) {
										Toast.makeText(context,s,Toast.LENGTH_LONG).show();
									}
								}
							},prefs.getBoolean("devendra",false));
						}
					} else {
						if (prefs.getBoolean("devendra",false)) {
							Toast.makeText(context,prefs.getString("praying",empty),Toast.LENGTH_LONG).show();
						}
					}
				}
		} catch (Exception e) {
			// Failures are printed and, with "devendra" set, toasted; nothing is rethrown to the
			// caller.
			System.out.println(e.getMessage());
			if (prefs.getBoolean("devendra",false)) {
				Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
			}
		}
	}

    /**
     * Only preloads the interstitial used outside reward mode. showPreloaded or onActivityResult
     * shows it later via showPendingAd. The label keys the counters.
     */
    public static void preload(final String adUnitId,final Activity c, final String label) {
		// Set before the try block so the catch block can read prefs.
		prefs =  c.getSharedPreferences("cached", 0);
		try {
			currentActivity = c;
			context = currentActivity;
			// Read by the preload listeners when events fire, so a newer preload relabels clicks
			// from older ads.
			preloadLabel = label;
			lastLabel = label;
			loadCount++;


			if (networkName.equals(adMobNetwork)) {


				adMobAdAlt = new InterstitialAd(c);
				adMobAdAlt.setAdUnitId(adUnitId);

				adRequest = new AdRequest.Builder().build();

				// onAdLoaded does nothing here; the ad waits for showPreloaded, and
				// isPreloadedReady polls isLoaded.
				adMobAdAlt.setAdListener(new AdListener() {
					public void onAdLoaded() {

					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						Log.e("joins", errorCode+errorSuffix);
						if (prefs.getBoolean("devendra",false)) {
							Toast.makeText(context,errorCode+errorSuffix,Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onAdLeftApplication() {
						// Counts a click against preloadLabel and the "reserves" total, with the
						// same single-key case as the rewarded listeners.
						SharedPreferences.Editor editor = prefs.edit();
						String ingotsKey = "inorganic"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty)+preloadLabel;
						long presidency = prefs.getLong(ingotsKey, 0);
						editor.putLong(ingotsKey,++presidency);
						String grantsKey = "inorganic"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty)+prefs.getString("reserves",empty);
						presidency = prefs.getLong(grantsKey, 0);
						editor.putLong(grantsKey,++presidency);
						editor.apply();
						prefs = currentActivity.getSharedPreferences("cached", 0);
					}

					@Override
					public void onAdClosed() {

					}

					@Override
					public void onAdOpened() {

					}
				});
				adMobAdAlt.loadAd(adRequest);
			}  else if (networkName.equals(fbNetwork)) {
				// The Facebook preload also waits on load; isPreloadedReady reads isAdLoaded.
				fbAdAlt = new com.facebook.ads.InterstitialAd(c,adUnitId);
				fbAdAlt.setAdListener(new InterstitialAdListener() {
					@Override
					public void onError(Ad ad, AdError error) {

						Log.e("joins", error.getErrorMessage()+errorSuffix);
						if (prefs.getBoolean("devendra",false)) {
							Toast.makeText(context,error.getErrorMessage(),Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onAdLoaded(Ad ad) {

					}

					@Override
					public void onAdClicked(Ad ad) {
						SharedPreferences.Editor editor = prefs.edit();
						String airlineKey = "inorganic"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty)+preloadLabel;
						long salaries = prefs.getLong(airlineKey, 0);
						editor.putLong(airlineKey,++salaries);
						String trackKey = "inorganic"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty)+prefs.getString("reserves",empty);
						salaries = prefs.getLong(trackKey, 0);
						editor.putLong(trackKey,++salaries);
						editor.apply();
						prefs = currentActivity.getSharedPreferences("cached", 0);
					}

					@Override
					public void onLoggingImpression(Ad ad) {
					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {

					}

					@Override
					public void onInterstitialDismissed(Ad ad) {

					}
				});
				fbAdAlt.loadAd();
			} else if (networkName.equals(unityNetwork)) {
				// Same "<gameId>#<placementId>" split as in loadAndShowRewarded, but into
				// preloadGameId and preloadPlacementId, so rewarded and plain placements are kept apart.
				String[] unityIds = adUnitId.split("#");
				preloadGameId = "";
				preloadPlacementId = "";
				if (unityIds.length == 2) {
					preloadGameId = unityIds[0];
					preloadPlacementId = unityIds[1];
					if (!UnityAds.isReady(preloadPlacementId)) {
						UnityAds.initialize(currentActivity, preloadGameId, new IUnityAdsListener() {
							// Readiness is not acted on here; isPreloadedReady asks
							// UnityAds.isReady for preloadPlacementId instead.
							@Override
							public void onUnityAdsReady(String ad) {
							}

							@Override
							public void onUnityAdsStart(String ad) {

							}

							@Override
							public void onUnityAdsFinish(String ad, UnityAds.FinishState status) {
								// Completed and errored finishes count against preloadLabel and
								// the "reserves" total; skips are ignored.
								if (status == UnityAds.FinishState.COMPLETED) {
									SharedPreferences.Editor editor = prefs.edit();
									String mammalianKey = "inorganic" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + preloadLabel;
									long aquatic = prefs.getLong(mammalianKey, 0);
									editor.putLong(mammalianKey, ++aquatic);

									String organicKey = "inorganic" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("reserves", empty);
									aquatic = prefs.getLong(organicKey, 0);
									editor.putLong(organicKey, ++aquatic);
									editor.apply();
									prefs = currentActivity.getSharedPreferences("cached", 0);
								} else if (status == UnityAds.FinishState.SKIPPED) {

								} else if (status == UnityAds.FinishState.ERROR) {
									SharedPreferences.Editor editor = prefs.edit();
									String mammalianKey = "inorganic" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + preloadLabel;
									long aquatic = prefs.getLong(mammalianKey, 0);
									editor.putLong(mammalianKey, ++aquatic);

									String organicKey = "inorganic" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + prefs.getString("reserves", empty);
									aquatic = prefs.getLong(organicKey, 0);
									editor.putLong(organicKey, ++aquatic);
									editor.apply();
									prefs = currentActivity.getSharedPreferences("cached", 0);
								}
							}

							@Override
							public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
								System.out.println(s);
								if (prefs.getBoolean("devendra",false)) {
									Toast.makeText(context,s,Toast.LENGTH_LONG).show();
								}
							}
						},prefs.getBoolean("devendra",false));
					}
				}
			} else {
				// Unlike loadAndShowRewarded, this toast covers an unmatched network name, while a
				// Unity id without '#' silently leaves the preload ids blank.
				if (prefs.getBoolean("devendra",false)) {
					Toast.makeText(context,context.getSharedPreferences("cached",Context.MODE_PRIVATE).getString("praying",empty),Toast.LENGTH_LONG).show();
				}

			}

		} catch (Exception e) {
			// Errors are both printed and logged under the "joins" tag before the optional toast.
			System.out.println(e.getMessage());
			Log.e("joins", e.getMessage()+errorSuffix);
			if (prefs.getBoolean("devendra",false)) {
				Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
			}
		}

	}

	public static String shownLabel;
	private static String unityNetwork;
	public static String rewardedPlacementId = "";
	public static String preloadGameId = "";
	public static String preloadPlacementId = "";
	public static String rewardedGameId = "";

	/**
	 * The host activity must forward its results here. Only a result for requestCode with
	 * RESULT_OK shows the ad, so a cancelled countdown drops the show. The slot depends on the
	 * rewardMode left by the last showPreloaded or showRewarded.
	 */
	static void onActivityResult(final int code, final int resultCode, final Intent data) {

		// Code to check results
		if (code == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				showPendingAd();
			}
		}

	}

	/**
	 * rewardMode picks which loaded ad to show: true means the loadAndShowRewarded ad (adMobAd, fbAd,
	 * rewardedPlacementId), false means the preload ad (adMobAdAlt, fbAdAlt, preloadPlacementId).
	 * "grant" is set to the "amenities" value just before every show.
	 */
	static void showPendingAd() {

		try {
			String topReward = prefs.getString("amenities",empty);
			if (networkName.equals(adMobNetwork)) {
				if (rewardMode) {
					// A null slot, meaning nothing was loaded or destroyAds cleared it, shows
					// nothing and leaves "grant" unchanged.
					if (adMobAd != null) {
						prefs.edit().putString("grant",topReward).apply();
						adMobAd.show();
					}
				} else {
					if (adMobAdAlt!=null) {
						prefs.edit().putString("grant",topReward).apply();
						adMobAdAlt.show();
					}
				}

			} else if (networkName.equals(fbNetwork)) {
				if (rewardMode) {
					if (fbAd!=null) {
						prefs.edit().putString("grant",topReward).apply();
						fbAd.show();
					}
				} else {
					if (fbAdAlt!=null) {
						prefs.edit().putString("grant",topReward).apply();
						fbAdAlt.show();
					}
				}
			} else if (networkName.equals(unityNetwork)) {
				// Unity readiness is not checked here; UnityAds.show gets whatever placement id
				// the last load or isPreloadedReady left.
				if (rewardMode) {
					prefs.edit().putString("grant",topReward).apply();
					UnityAds.show(currentActivity,rewardedPlacementId);
				} else {
					prefs.edit().putString("grant",topReward).apply();
					UnityAds.show(currentActivity,preloadPlacementId);
				}
			} else {
				if (prefs.getBoolean("devendra",false)) {
					// appContext is only assigned in showPreloaded.
					Toast.makeText(appContext, prefs.getString("praying", empty), Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			Log.e("joins", e.getMessage());
			if (prefs.getBoolean("devendra",false)) {
				Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Request code for the egyptian countdown, parsed in loadSettings and matched in
	 * onActivityResult.
	 */
	private static int requestCode;
	/**
	 * Reports whether the ad that preload loaded is ready. It is false unless the caller has the
	 * same class as the activity that last requested an ad and at least one load was requested.
	 */
	public static boolean isPreloadedReady(Activity c) {
		// currentActivity is set only by the two load methods, so this stays false until one of
		// them has run.
		if (currentActivity==null) {
			return false;
		}
		if (c == null) {
			return false;
		} else {
			prefs = c.getSharedPreferences("cached", 0);
			// Local class names are compared rather than instances, so a recreated instance of the
			// same activity still passes.
			if (!currentActivity.getLocalClassName().equals(c.getLocalClassName())) {
				return false;
			}
		}
		try {
			// loadCount is zero before any load and again after the first loadSettings.
			if (loadCount==0) {
				return false;
			}
			if (networkName.equals(adMobNetwork)) {
				// Only the preload slot is consulted, through the SDK's own loaded flag; the
				// rewarded slot never affects this result.
				if (adMobAdAlt==null) {
					return false;
				} else {
					return adMobAdAlt.isLoaded();
				}


			} else if (networkName.equals(fbNetwork)) {
				if (fbAdAlt==null) {
					return false;
				} else {
					return fbAdAlt.isAdLoaded();
				}
			} else if (networkName.equals(unityNetwork)) {
				// The Unity branch also blanks rewardedGameId and rewardedPlacementId before
				// checking only the preload placement.
				rewardedGameId = "";
				rewardedPlacementId = "";
				return UnityAds.isReady(preloadPlacementId);
			} else {
				if (prefs.getBoolean("devendra",false)) {
					Toast.makeText(appContext, prefs.getString("praying", empty), Toast.LENGTH_LONG).show();
				}
				return false;
			}
		} catch(Exception e){
			Log.e("joins", e.getMessage()+errorSuffix);
			if (prefs.getBoolean("devendra",false)) {
				Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
			}
			return false;
		}
	}

	/**
	 * Set only by showPreloaded; showPendingAd and isPreloadedReady use it for toasts.
	 */
	private static Context appContext;
	/**
	 * Last activity passed to a load method; rewarded countdowns start from it and Unity shows run
	 * on it.
	 */
	private static Activity currentActivity;
	/**
	 * Set by showPreloaded to false and by showRewarded to true; showPendingAd reads it to pick
	 * the slot.
	 */
	private static boolean rewardMode;
	/**
	 * Activity passed to showPreloaded; it starts the countdown, so its onActivityResult receives
	 * the result.
	 */
	private static Activity launchActivity;
	public static String preloadLabel;
	private static String adMobNetwork;

	/**
	 * Shows the preload ad. It bails out with a toast if c is not the same class as the activity that
	 * loaded it. A null currentActivity throws here and lands in the catch block.
	 */
	public static void showPreloaded(Activity c, long timeoutMillis,String label) {
		// Assigned before the try block so both the class-check toast and the catch block can read
		// prefs.
		prefs = c.getSharedPreferences("cached", 0);
		// Set before the class check, so even an early return leaves showPendingAd pointed at the
		// preload slot.
		rewardMode = false;
		try {
			launchActivity = c;
			appContext = launchActivity.getApplicationContext();
			if (!currentActivity.getLocalClassName().equals(launchActivity.getLocalClassName())) {
				if (prefs.getBoolean("devendra",false)) {
					Toast.makeText(appContext, prefs.getString("sharepoint", empty), Toast.LENGTH_LONG).show();
				}
				return;
			}
			shownLabel = label;
			SharedPreferences.Editor editor = prefs.edit();
			// Per-day count of show attempts, using the same "authentic" + yyyymmdd + label keys
			// that getShowCount reads.
			String agendaKey = "authentic"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty)+label;
			long dilemma = prefs.getLong(agendaKey, 0);
			editor.putLong(agendaKey,++dilemma);
			// A second counter under the "reserves" value keeps a total across labels, as in the
			// click listeners.
			String hotSpringKey = "authentic"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty)+prefs.getString("reserves",empty);
			dilemma = prefs.getLong(hotSpringKey, 0);
			editor.putLong(hotSpringKey,++dilemma);
			editor.apply();
			prefs = c.getSharedPreferences("cached", 0);

			// A non-zero timeoutMillis first opens egyptian, passed as the "trucking" extra. The ad
			// then appears only after that activity returns RESULT_OK. Zero shows the ad at once.
			if (timeoutMillis!=0) {
				Intent countdownIntent=new Intent(appContext, egyptian.class);
				countdownIntent.putExtra("trucking", timeoutMillis);
				countdownIntent.putExtra("desktop",prefs.getString("desktop",empty));
				// The result goes to launchActivity's onActivityResult, which must forward it to
				// AdHelper.onActivityResult.
				launchActivity.startActivityForResult(countdownIntent,requestCode);
			} else {
				showPendingAd();
			}

		} catch (Exception e) {
			Log.e("joins", e.getMessage()+errorSuffix);
			if (prefs.getBoolean("devendra",false)) {
				Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Rewarded counterpart of showPreloaded. It does not check the activity class, and it launches from
	 * currentActivity rather than c.
	 */
	public static void showRewarded(Activity c,long timeoutMillis,String label) {
		prefs = c.getSharedPreferences("cached", 0);
		// Set before the try block, so a failure below still leaves showPendingAd pointed at the
		// rewarded slot.
		rewardMode = true;
		try {
			shownLabel = label;
			SharedPreferences.Editor editor = prefs.edit();
			String agendaKey = "authentic"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty)+label;
			long dilemma = prefs.getLong(agendaKey, 0);
			editor.putLong(agendaKey,++dilemma);
			String hotSpringKey = "authentic"+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,empty)+prefs.getString("reserves",empty);
			dilemma = prefs.getLong(hotSpringKey, 0);
			editor.putLong(hotSpringKey,++dilemma);
			editor.apply();
			prefs = c.getSharedPreferences("cached", 0);
			if (timeoutMillis!=0) {
				// While the countdown runs, "grant" holds the "quilt" value; showPendingAd then
				// overwrites it with the "amenities" value just before showing. With a zero
				// timeout only the "amenities" value is written.
				prefs.edit().putString("grant",prefs.getString("quilt",empty)).apply();
				// context and currentActivity come from the last load call, not from c, so that
				// activity's onActivityResult must forward the result.
				Intent countdownIntent=new Intent(context, egyptian.class);
				countdownIntent.putExtra("trucking", timeoutMillis);
				countdownIntent.putExtra("desktop",prefs.getString("desktop",empty));
				currentActivity.startActivityForResult(countdownIntent,requestCode);
			} else {
				showPendingAd();
			}
		} catch (Exception e) {
			// Unlike the other catch blocks, nothing is logged here; the error is visible only as
			// a toast with "devendra" set.
			if (prefs.getBoolean("devendra",false)) {
				Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Only the current network's slots are touched: AdMob references are set to null, Facebook ads
	 * are destroyed but their references kept, and Unity needs nothing. c is used only for toasts.
	 */
	public static void destroyAds(Activity c) {
		try {
			// Before setNetwork has run, networkName is null and the call does nothing.
			if (networkName!=null) {
				if (networkName.equals(adMobNetwork)) {
					if (adMobAdAlt!=null) {
						adMobAdAlt = null;
					}
					if (adMobAd!=null) {
						adMobAd = null;
					}
				} else if (networkName.equals(fbNetwork)) {
					if (fbAdAlt!=null) {
						fbAdAlt.destroy();
					}
					if (fbAd!=null) {
						fbAd.destroy();
					}
				} else if (networkName.equals(unityNetwork)) {
				} else {
					if (prefs.getBoolean("devendra",false)) {
						Toast.makeText(c, prefs.getString("praying", empty), Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (Exception e) {
			Log.e("joins", e.getMessage());
			if (prefs.getBoolean("devendra",false)) {
				Toast.makeText(c, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

}
