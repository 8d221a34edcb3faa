/*
 * An activity that shows a gallery of bundled images, previews the selected one, and lets the user
 * set it as wallpaper, save it to Downloads or share it. onCreate decodes a bundled raw config
 * into the "cached" preferences, reads many string values back from there, and seeds launch
 * counters and random numbers. It then compares the locally cached config version ("composer")
 * with a version stored in Firebase Realtime Database, downloading the whole node when they
 * differ, and ends in applyConfig, which gates ad display through AdHelper. Scrolling the gallery
 * drives ImageAdapter.getView, which counts views and periodically calls checkLimitsAndShow. Each
 * selection starts an ImageLoader task that decodes the full image off the main thread.
 */
package com.fenbevik.wallpaper.hdwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class elections extends Activity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * Filled by collectResourceIds from two string arrays. A gallery position is used as an index
	 * into both lists, so their entries are expected to correspond one to one.
	 */
	private ArrayList<Integer> thumbnailIds;
	private ArrayList<Integer> wallpaperIds;
	private Gallery gallery;
	private ImageView preview;
	/**
	 * The running full-size decode. The task clears it itself in onPostExecute; onItemSelected and
	 * onDestroy cancel it.
	 */
	private ImageLoader loadTask;
	/**
	 * Bitmap currently shown in the preview; it is recycled when a newer decode replaces it.
	 */
	private Bitmap currentBitmap;
	/**
	 * Counts onResume calls since onCreate, so onResume can tell the first resume from later
	 * returns to this screen.
	 */
	long resumeCount;
	String amenitiesValue;
	String antigensValue;
	String alloysValue;
	String converterValue;
	String catalogsValue;
	String badrinathValue;
	String quiltValue;
	String financingValue;
	String annumValue;
	String insulinValue;
	String anandaanandValue;
	String donationValue;
	String suparnaValue;
	String programsValue;
	String caterValue;
	String nityanandaValue;
	String currencyValue;
	String possiblyValue;
	String umedValue;
	String grantValue;
	String pickedValue;
	String assortedValue;
	String grantedValue;
	String enemyValue;
	String clarkValue;
	String echoValue;
	String mandanValue;
	String retainValue;
	String resourceType;
	String recorderValue;
	String marxValue;
	String palashValue;
	String chooserTitle;
	String guessingValue;
	/**
	 * Parsed from the "forks" preference. It is the bound for Random.nextInt, so it must be
	 * positive or nextInt throws; shareWallpaper also passes it as the compress quality.
	 */
	int forkCount;
	/**
	 * Number of getView calls since the last ad check; reset whenever getView triggers
	 * checkLimitsAndShow.
	 */
	int viewCount = 0;

	FirebaseDatabase database;
	DatabaseReference remoteRef;
	/**
	 * The remote and local config version numbers that onCreate compares to decide whether to
	 * download the config.
	 */
	Long remoteValue, localPresley;
	SharedPreferences prefs;

	SharedPreferences.Editor editor;

	/**
	 * Set to "" in onCreate before any preference read, and used as the default for every
	 * getString.
	 */
	String emptyString;


	/**
	 * Number of ad checks triggered from getView. While zero, getView uses the config's clicked
	 * threshold; after that it uses cooperate.
	 */
	long updateCount;

	private void    requestStoragePermission() {
		// The answer arrives in onRequestPermissionsResult, which ignores the request code and
		// acts on pendingAction instead. permissionRequestCode is never assigned, so the request
		// uses the field default of 0.
		ActivityCompat.requestPermissions(elections.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);

	}
	int permissionRequestCode;
	/**
	 * 1 means save and 2 means share; onClick sets it before asking for the storage permission.
	 */
	int pendingAction;

	/**
	 * Builds a RemoteConfig from preference values, wraps it with defaultPresley as its version,
	 * and writes it to the database path made of databasePrefix plus the "classy" preference.
	 * onCreate calls it when the remote version node is missing. Long.parseLong throws
	 * NumberFormatException if any of the numeric preferences is absent or empty.
	 */
	private void uploadDefaults() {
		defaults = new RemoteConfig();
		defaults.khajit = Long
				.parseLong(prefs.getString("avant", emptyString));
		defaults.saab = 0L;

		defaults.clicked = Long.parseLong(prefs
				.getString("pushing", emptyString));

		defaults.cooperate = Long.parseLong(prefs
				.getString("sludge", emptyString));

		defaults.guns = Long.parseLong(prefs
				.getString("conception", emptyString));

		defaults.move =prefs.getString("fourteen", emptyString);

		defaults.kathleen = prefs.getString("carrier", emptyString);

		defaults.analyse = prefs.getString("smiled", emptyString);

		defaults.foley = possiblyValue;


		defaults.tights11 =emptyString;
		defaults.tights12 =emptyString;

		defaults.tights21 =emptyString;
		defaults.tights22 =emptyString;

		defaults.tights31 =emptyString;
		defaults.tights32 =emptyString;

		defaults.tights41 =emptyString;
		defaults.tights42 =emptyString;


		// The stored node pairs the version number (presley) with the config body (lymph), the
		// same shape that fetchRemoteConfig reads back.
		VersionedConfig node= new VersionedConfig();
		node.presley=defaultPresley;
		node.lymph=defaults;

		database.getReference(databasePrefix+prefs.getString("classy", emptyString)).setValue(node);

	}

	/**
	 * Builds the same RemoteConfig as uploadDefaults, but stores it locally as Gson JSON under
	 * "paddle", with defaultPresley as its version under "composer". This gives applyConfig and
	 * checkLimitsAndShow a config to read before any download; the field assignments mirror
	 * uploadDefaults.
	 */
	private void cacheDefaults() {

		defaults = new RemoteConfig();
		defaults.khajit = Long
				.parseLong(prefs.getString("avant", emptyString));
		defaults.saab = 0L;

		defaults.clicked = Long.parseLong(prefs
				.getString("pushing", emptyString));

		defaults.cooperate = Long.parseLong(prefs
				.getString("sludge", emptyString));

		defaults.guns = Long.parseLong(prefs
				.getString("conception", emptyString));

		defaults.move =prefs.getString("fourteen", emptyString);

		defaults.kathleen = prefs.getString("carrier", emptyString);

		defaults.analyse = prefs.getString("smiled", emptyString);

		defaults.foley = possiblyValue;

		defaults.tights11 =emptyString;
		defaults.tights12 =emptyString;

		defaults.tights21 =emptyString;
		defaults.tights22 =emptyString;

		defaults.tights31 =emptyString;
		defaults.tights32 =emptyString;

		defaults.tights41 =emptyString;
		defaults.tights42 =emptyString;



		Gson gson = new Gson();
		String json = gson.toJson(defaults);
		editor.putLong("composer",defaultPresley);
		editor.putString("paddle", json);

		editor.apply();
		prefs = getSharedPreferences("cached", 0);

	}

	/**
	 * Parsed from the same "forks" preference as forkCount. It is the minimum local version at
	 * which the offline and error paths still run applyConfig.
	 */
	long defaultPresley;
	long maverickValue;
	/**
	 * A random value from 1 to forkCount, which applyConfig compares with config.khajit.
	 */
	long randomPick;
	/**
	 * Read from "lyon"; every database path is this prefix followed by the "classy" preference.
	 */
	String databasePrefix;
	RemoteConfig config,defaults;
	VersionedConfig cometCache, remoteCache,cacheWrapper;
	/**
	 * selectionPaused is never set in this class, so it keeps its default of false and
	 * onItemSelected starts a decode for each selection.
	 */
	boolean loaded,cnetFlag,selectionPaused;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		resumeCount = 0;
		updateCount = 0;



		prefs = getSharedPreferences("cached", 0);
		editor = prefs.edit();

		emptyString = "";

		// Must run before the reads below, because it is what writes these keys into the "cached"
		// preferences.
		loadBundledConfig();

		marxValue = prefs.getString("marx", emptyString);
		pickedValue = prefs.getString("picked", emptyString);
		mandanValue = prefs.getString("mandan", emptyString);
		antigensValue = prefs.getString("antigens", emptyString);
		alloysValue = prefs.getString("alloys", emptyString);
		grantValue = prefs.getString("food", emptyString);
		catalogsValue = prefs.getString("catalogs", emptyString);
		converterValue = prefs.getString("converter", emptyString);
		nityanandaValue = prefs.getString("nityananda", emptyString);
		suparnaValue = prefs.getString("suparna", emptyString);
		assortedValue = prefs.getString("assorted", emptyString);
		recorderValue = prefs.getString("recorder", emptyString);
		echoValue = prefs.getString("echo", emptyString);
		anandaanandValue = prefs.getString("anandaanand", emptyString);

		databasePrefix = prefs.getString("lyon", emptyString);


		amenitiesValue = prefs.getString("amenities", emptyString);
		quiltValue = prefs.getString("quilt", emptyString);
		badrinathValue = prefs.getString("badrinath", emptyString);
		possiblyValue = prefs.getString("possibly", emptyString);
		umedValue = prefs.getString("umed", emptyString);
		currencyValue = prefs.getString("currency", emptyString);
		palashValue = prefs.getString("palash", emptyString);
		retainValue = prefs.getString("retain", emptyString);
		enemyValue = prefs.getString("enemy", emptyString);
		clarkValue = prefs.getString("clark", emptyString);
		caterValue = prefs.getString("cater", emptyString);
		programsValue = prefs.getString("programs", emptyString);
		financingValue = prefs.getString("financing", emptyString);
		donationValue = prefs.getString("donation", emptyString);
		annumValue = prefs.getString("annum", emptyString);
		insulinValue = prefs.getString("insulin", emptyString);


		pickedValue = prefs.getString("picked", emptyString);
		guessingValue = prefs.getString("guessing", emptyString);
		resourceType = prefs.getString("dinesh", emptyString);
		chooserTitle = prefs.getString("bach", emptyString);
		// Both the "forks" and "maverick" lookups fall back to marxValue when the key is missing,
		// so that string must also parse as a number.
		defaultPresley=Long.parseLong(prefs.getString("forks",marxValue));
		maverickValue=Long.parseLong(prefs.getString("maverick",marxValue));
		forkCount = Integer.parseInt(prefs.getString("forks",marxValue));

		forkCount=Integer.parseInt(prefs.getString("forks",marxValue));
		
		int version = 0;

		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		viewCount = 0;


		AdHelper.loadSettings(this);
		// For example, with forkCount 10 this yields a value from 1 to 10 inclusive.
		randomPick = new Random().nextInt(forkCount) + 1;

		editor = prefs.edit();

		// Copies the "food" value into "grant"; onResume reads "grant" back.
		editor.putString("grant",grantValue);
		// "transport" counts launches, while the wallpaper-set, save and other counters start at
		// zero on every launch.
		editor.putLong("transport", 1L + prefs.getLong("transport", 0L));
		editor.putLong("virginia", 0L);
		editor.putLong("judge", 0L);
		editor.putLong("subtotal", 0L);

		long autocompleteVadra;

		// Each of the eight labels gets its own random number from 1 to forkCount, stored under
		// "ridiculous" followed by the label.
		autocompleteVadra = new Random().nextInt(forkCount) + 1;
		editor.putLong("ridiculous" + antigensValue, autocompleteVadra);
		autocompleteVadra = new Random().nextInt(forkCount) + 1;
		editor.putLong("ridiculous" + alloysValue, autocompleteVadra);
		autocompleteVadra = new Random().nextInt(forkCount) + 1;
		editor.putLong("ridiculous" + catalogsValue, autocompleteVadra);
		autocompleteVadra = new Random().nextInt(forkCount) + 1;
		editor.putLong("ridiculous" + converterValue, autocompleteVadra);
		autocompleteVadra = new Random().nextInt(forkCount) + 1;
		editor.putLong("ridiculous" + suparnaValue, autocompleteVadra);
		autocompleteVadra = new Random().nextInt(forkCount) + 1;
		editor.putLong("ridiculous" + assortedValue, autocompleteVadra);
		autocompleteVadra = new Random().nextInt(forkCount) + 1;
		editor.putLong("ridiculous" + echoValue, autocompleteVadra);
		autocompleteVadra = new Random().nextInt(forkCount) + 1;
		editor.putLong("ridiculous" + anandaanandValue, autocompleteVadra);

		// "officers" starts each launch enabled and is a precondition of every ad check;
		// applyConfig may switch it off. "devendra" controls the error toasts and starts off.
		editor.putBoolean("officers", true);
		editor.putBoolean("devendra", false);
		editor.putString("desktop",prefs.getString("crab", emptyString) );

		editor.apply();

		prefs = getSharedPreferences("cached", 0);
		// The gallery is built before any network work, so it appears whether or not the config
		// ever arrives.
		setupLayout();
		Gson gson = new Gson();

		json = prefs.getString("paddle", emptyString);


		cacheWrapper= new VersionedConfig();
		localPresley=0L;
		// An empty "paddle" means no cached config, which leaves localPresley at 0.
		if (!json.equals(emptyString)) {
			cacheWrapper.lymph = gson.fromJson(json, RemoteConfig.class);
			localPresley= prefs.getLong("composer", 0L);
			cacheWrapper.presley=localPresley;
		}


		// With no cached config, or a cached version of 0, defaults are cached and their version
		// becomes the local version.
		if(localPresley==0L){
			cacheDefaults();
			localPresley = defaultPresley;

		}

		if (isNetworkConnected()) {

			try {
				

				if (isPlayServicesAvailable(this)) {

					remoteValue=null;
					database = FirebaseDatabase.getInstance();
					// remoteRef names the same "presley" child, but the listener below is attached
					// to a freshly built reference.
					remoteRef = database.getReference(databasePrefix+prefs.getString("classy", emptyString)).child("presley");

					loaded=false;




					database.getReference(databasePrefix+prefs.getString("classy", emptyString)).child("presley").addListenerForSingleValueEvent(new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot dataSnapshot) {

							loaded=true;
							remoteValue = dataSnapshot.getValue(Long.class);

							// A missing remote version means the node does not exist yet, so
							// defaults are uploaded and treated as the remote version.
							if (remoteValue==null){
								uploadDefaults();
								remoteValue=new Long(defaultPresley);
							}



							// Equal versions reuse the cache. A remote value of 999 also reuses
							// it, but only if the local version is at least defaultPresley; for
							// example, remote 999, local 5 and default 3 applies the cache.
							// Anything else, such as remote 7 against local 5, downloads the full
							// node first.
							if(remoteValue.equals(localPresley))
								applyConfig();

							else if(remoteValue==999L&&localPresley>=defaultPresley)
								applyConfig();

							else
								fetchRemoteConfig();
						}

						@Override
						public void onCancelled(DatabaseError error) {

							loaded=true;
							// Error toasts appear only after applyConfig has set "devendra".
							if (getSharedPreferences("cached", 0).getBoolean("devendra",false))
								Toast.makeText(elections.this, error.getMessage(), Toast.LENGTH_LONG).show();

							// Without the remote value, the cache is used only if its version is
							// at least defaultPresley; otherwise no ad logic runs this launch.
							if(localPresley>=defaultPresley)
								applyConfig();
						}
					});

				} else {

					if (getSharedPreferences("cached", 0).getBoolean("devendra",false))
						Toast.makeText(this, "kanvar", Toast.LENGTH_LONG).show();

					if(localPresley>=defaultPresley)
						applyConfig();
				}

			} catch (Exception e) {

				if (getSharedPreferences("cached", 0).getBoolean("devendra",false))
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

				if(localPresley>=defaultPresley)
					applyConfig();
			}
		} else {

			// Offline launches follow the same rule: apply the cache only when its version reaches
			// defaultPresley.
			if(localPresley>=defaultPresley)
				applyConfig();
		}

	}

	void setCurrentBitmap(Bitmap bitmap) {
		currentBitmap = bitmap;
	}

	void setLoadTask(ImageLoader task) {
		loadTask = task;
	}

	/**
	 * Streams the raw resource for the gallery index into the system wallpaper, with
	 * try-with-resources closing the stream. onWallpaperSet runs only after success; an
	 * IOException is logged and the screen stays.
	 */
	private void setWallpaperAt(int index) {

		try (InputStream wallpaperStream = getResources().openRawResource(
					wallpaperIds.get(index))) {
			setWallpaper(wallpaperStream);
			setResult(RESULT_OK);

			onWallpaperSet();

		} catch (IOException e) {
			Log.e("louis",e.getMessage());
		}
	}

	/**
	 * Reads the cached config from "paddle" and shows an already preloaded ad, using the limits
	 * parsed from tights22 under the label converterValue. It relies on cacheDefaults or
	 * fetchRemoteConfig having stored a config earlier in onCreate.
	 */
	private void checkLimitsAndShow(){

		json = prefs.getString("paddle", emptyString);
		Gson gson = new Gson();
		config = gson.fromJson(json, RemoteConfig.class);

		if(config.tights22 == null)
			config.tights22 ="";
		AdPlacement class2 = new AdPlacement(config.tights22);

		// All conditions must hold: both counters below their limits, "tanav" below 1, "officers"
		// still true, and the isTurnToShow check passing. A null tights22 is parsed as "".
		if (	AdHelper.getShowCount(this, converterValue)<class2.plots&&
				AdHelper.getClickCount(this, converterValue) <class2.seasonal&&
				prefs.getLong("tanav", 0L)<1L&&
				prefs.getBoolean("officers", false)&&
					AdHelper.isTurnToShow(this,converterValue,class2.chalet,class2.signal,class2.exhibit)){

			// Nothing is preloaded here; preloading happens in applyConfig and onResume, so this
			// only shows one that is already ready.
			if(AdHelper.isPreloadedReady(this)){
				AdHelper.showPreloaded(this,class2.fairmont,converterValue);
			}
		}


	}

	/**
	 * Resolves each name in the two string arrays to a resource id of type resourceType in the
	 * given package. Names without a resource resolve to 0 and are skipped.
	 */
	private void collectResourceIds(Resources res, String packageName,
	                                int defTypeR, int defTypeT) {

		String[] noms = res.getStringArray(defTypeR);

		for (int i = 0; i < noms.length; i++) {
			int id = res.getIdentifier(noms[i], resourceType, packageName);
			if (id != 0) {
				wallpaperIds.add(id);
			}
		}

		noms = res.getStringArray(defTypeT);

		for (int i = 0; i < noms.length; i++) {
			int id = res.getIdentifier(noms[i], resourceType, packageName);
			if (id != 0) {
				thumbnailIds.add(id);
			}
		}
	}

	/** get ids of wallpaper and thumbnails from string arrays */
	private void loadResourceIds() {
		// 24 is only the initial capacity; the lists grow with the arrays.
		thumbnailIds = new ArrayList<Integer>(24);
		wallpaperIds = new ArrayList<Integer>(24);

		Resources res = getResources();
		String packageName = getApplication().getPackageName();

		collectResourceIds(res, packageName, R.array.rafael, R.array.labeled);
	}

	/**
	 * Counts the wallpaper set in "virginia" and "prev", then opens the manure activity.
	 */
	public void onWallpaperSet() {

		editor = prefs.edit();
		editor.putString("darkness", prefs.getString("tampa", emptyString));

		editor.putLong("virginia", 1L + prefs.getLong("virginia", 0L));

		editor.putLong("prev", 1L + prefs.getLong("prev", 0L));

		editor.apply();

		prefs = getSharedPreferences("cached", 0);
		Intent nextScreenIntent = new Intent(this, manure.class);
		startActivity(nextScreenIntent);
	}

	/**
	 * Stores in "darkness" a name built from the same parts saveWallpaper appends after
	 * caterValue, with "loyal" in front. It relies on saveWallpaper having set selectedName first;
	 * it then counts the save and opens the manure activity.
	 */
	public void onWallpaperSaved() {

		editor = prefs.edit();
		editor.putString(
				"darkness",
				prefs.getString("loyal", emptyString)
						+ prefs.getString("secular", emptyString)
						+ enemyValue + selectedName + retainValue
						+ financingValue);
		editor.putLong("judge", 1L + prefs.getLong("judge", 0L));
		editor.putLong("mobility", 1L + prefs.getLong("mobility", 0L));
		editor.apply();

		prefs = getSharedPreferences("cached", 0);
		Intent nextScreenIntent = new Intent(this, manure.class);
		startActivity(nextScreenIntent);
	}

	String selectedName;

	/**
	 * The three buttons share, set and save. On Android M and later, share and save need the
	 * storage permission; if it is missing, the action is remembered in pendingAction and
	 * onRequestPermissionsResult completes it after the grant.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.helpful:



				{

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

						if(hasStoragePermission()){
							shareWallpaper(gallery.getSelectedItemPosition());
						}else {
							pendingAction=2;
							requestStoragePermission();
						}

					}
					else {
						shareWallpaper(gallery.getSelectedItemPosition());
					}

					return;
				}


		case R.id.winnie:
			/*
			 * Set desktop wallpaper
			 */
			setWallpaperAt(gallery.getSelectedItemPosition());
			break;

		case R.id.physics:

			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if(hasStoragePermission()){
					if (saveWallpaper(gallery.getSelectedItemPosition()))
						onWallpaperSaved();
				}else {
					pendingAction=1;
					requestStoragePermission();
				}

			}
			else {
				// no need to check permissions
				if (saveWallpaper(gallery.getSelectedItemPosition()))
					onWallpaperSaved();
			}
			break;
		}
	}



	/**
	 * Checks only WRITE_EXTERNAL_STORAGE. The loop keeps the last result, which with one
	 * permission is that permission's result.
	 */
	public boolean hasStoragePermission() {
		int res = 0;
		String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
		for (String perms :permissions){
			res=  ContextCompat.checkSelfPermission(this, perms);
		}

		return res == PackageManager.PERMISSION_GRANTED;

	}


	/**
	 * Decodes the selected full image, writes it as a PNG under the cache subdirectory
	 * palashValue, and sends an ACTION_SEND chooser with a FileProvider URI for it. The written
	 * path is the directory followed by caterValue and the file name, while the shared URI points
	 * to the directory joined with the file name. The two name the same file only when caterValue
	 * is a path separator.
	 */
	private void shareWallpaper(int index) {



		Resources mRes = getResources();
		InputStream rawStream = mRes.openRawResource(wallpaperIds.get(index));
		Bitmap bitmap = BitmapFactory.decodeStream(rawStream);
		FileOutputStream foStream;
		try {
			rawStream.close();
			File file = new File(this.getCacheDir(), palashValue);
			file.mkdirs();
			foStream = new FileOutputStream(file+caterValue+currencyValue+retainValue+programsValue);

			// PNG is lossless, so the quality argument has no effect on the output. If compress
			// reports failure, nothing is shared.
			boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, forkCount, foStream);
			foStream.close();
			if (!written)
				return;
		} catch (IOException ex) {
			ex.printStackTrace();
			return;
		}

		File imagePath = new File(this.getCacheDir(), palashValue);
		File newFile = new File(imagePath, currencyValue+retainValue+programsValue);


		String authority = "com.fenbevik.wallpaper.hdwallpaper";
		// getUriForFile throws IllegalArgumentException unless this authority matches a provider
		// declared in the manifest whose paths cover the cache subdirectory.
		Uri imageUri = FileProvider.getUriForFile(this, authority, newFile);


		if (imageUri != null) {

			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.setDataAndType(imageUri, getContentResolver().getType(imageUri));
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			startActivity(Intent.createChooser(shareIntent, chooserTitle));
		}
	}

	/**
	 * Releases the ads and cancels an unfinished decode, so it does not reach the preview after
	 * the activity is gone.
	 */
	protected void onDestroy() {

		AdHelper.destroyAds(this);

		super.onDestroy();
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/**
	 * Supplies the gallery's thumbnails. Each getView call also counts toward triggering an ad
	 * check.
	 */
	private class ImageAdapter extends BaseAdapter {

		elections activity;
		ImageAdapter(elections context) {

			activity = context;
			mInflater = context.getLayoutInflater();
		}

		public int getCount() {
			return activity.thumbnailIds.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// This increments the enclosing activity's viewCount, the same field read below
			// through activity.
			viewCount++;



			Gson gson = new Gson();

			// The config is re-read from preferences on every call, so a config stored later by
			// fetchRemoteConfig takes effect at once.
			String json = prefs.getString("paddle", emptyString);
			config = gson.fromJson(json, RemoteConfig.class);



			if (config != null) {
				if (updateCount == 0) {
					// First trigger: for example, with clicked 10 the check runs when viewCount
					// reaches 16, since 16 - 5 > 10.
					if (activity.viewCount - 5 > config.clicked) {


						activity.checkLimitsAndShow();
						activity.viewCount = 0;
						updateCount++;


					}

				} else {
					// Later triggers: with cooperate 20, the check runs on the 21st view after the
					// last reset.
					if (activity.viewCount > config.cooperate) {

						activity.checkLimitsAndShow();
						activity.viewCount = 0;
						updateCount++;

					}
				}
			}

			ImageView picture;

			// Reuses the recycled view when the gallery supplies one, and inflates only otherwise.
			if (convertView == null) {
				picture = (ImageView) mInflater.inflate(
						R.layout.directing, parent, false);

			} else {
				picture = (ImageView) convertView;
			}

			int resId = activity.thumbnailIds.get(position);
			picture.setImageResource(resId);

			Drawable d = picture.getDrawable();
			if (d != null) {
				d.setDither(true);
			} else {
				Log.e("inevitably", String.format("strippers", resId,
						position));
			}

			return picture;

		}

		private LayoutInflater mInflater;

	}

	/**
	 * Decodes the full-size image for the position given to execute on a background thread, then
	 * shows it in the preview on the main thread.
	 */
	class ImageLoader extends AsyncTask<Integer, Void, Bitmap> {

		BitmapFactory.Options options;
		elections activity;

		ImageLoader(elections context) {
			activity = context;
			// Decodes to full 32-bit colour without dithering; dithering is enabled on the
			// drawable after display.
			options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		/*
		 * Requests the running decode to stop, then cancels the task so its
		 * result is ignored.
		 */
		void cancelDecode() {
			options.requestCancelDecode();
			super.cancel(true);
		}

		protected Bitmap doInBackground(Integer... params) {

			// Skips the decode if the task was cancelled before it started.
			if (isCancelled()) {
				return null;
			}

			Resources res = activity.getResources();
			Bitmap bitmap;

			try {
				bitmap = BitmapFactory.decodeResource(res,
						wallpaperIds.get(params[0]), options);
			} catch (OutOfMemoryError oom) {
				bitmap = null;
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {

			if (result == null) {
				return;
			}

			// mCancel is set by requestCancelDecode. A bitmap that will not be shown is recycled
			// at once to free its memory.
			if (isCancelled() || options.mCancel) {
				result.recycle();
				return;
			}

			if (activity.currentBitmap != null) {
				activity.currentBitmap.recycle();
			}

			ImageView imageView = activity.preview;
			imageView.setImageBitmap(result);

			activity.setCurrentBitmap(result);

			// Set Dither to true to smooth color edges
			Drawable d = imageView.getDrawable();
			d.setFilterBitmap(true);
			d.setDither(true);
			imageView.postInvalidate();
			// Marks the task finished, so the next selection does not try to cancel it.
			activity.setLoadTask(null);
		}
	}

	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {

		/*
		 * Cancel a load task that is still running by calling cancelDecode(),
		 * which also cancels the asynctask.
		 */
		if (loadTask != null
				&& loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancelDecode();
		}

		if (!selectionPaused) {
			loadTask = (ImageLoader) new ImageLoader(elections.this)
					.execute(position);
		}
	}

	/**
	 * Every resume after the first makes sure an interstitial is preloaded for converterValue. A
	 * ready ad preloaded for another label is destroyed and replaced, and if none is ready one is
	 * preloaded. It relies on config having been loaded by applyConfig, getView or
	 * checkLimitsAndShow.
	 */
	protected void onResume() {

		super.onResume();
		prefs = getSharedPreferences("cached", 0);

		resumeCount++;
		prefs.getString("grant", emptyString).equals(mandanValue);
		boolean restart = false;


		if (resumeCount > 1) {
			if (resumeCount == 2) {
				restart = true;
			}
			if (resumeCount > 2) {
				restart = true;
			}

			if (restart) {

				if(config.tights22 == null)
					config.tights22 ="";
				AdPlacement class2 = new AdPlacement(config.tights22);

				// The same limits as checkLimitsAndShow, without the isTurnToShow check.
				if (	AdHelper.getShowCount(this, converterValue)<class2.plots&&
						AdHelper.getClickCount(this, converterValue) <class2.seasonal&&
						prefs.getLong("tanav", 0L)<1L&&
						prefs.getBoolean("officers", false)){

					if(AdHelper.isPreloadedReady(this)){
						if(!AdHelper.preloadLabel.equals(converterValue)){
							AdHelper.destroyAds(this);
							AdHelper.setNetwork(class2.blaze);
							AdHelper.preload(class2.ravishu, this, converterValue);
						}

					}
					else{
						AdHelper.setNetwork(class2.blaze);
						AdHelper.preload(class2.ravishu, this, converterValue);
					}
				}



			}
			if (!restart)
				finish();
		}

	}

	/**
	 * Only the first result is checked, which is the write permission requested first; the action
	 * comes from pendingAction.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			if(pendingAction==1) {
				if (saveWallpaper(gallery.getSelectedItemPosition()))
					onWallpaperSaved();
			}
			if(pendingAction==2) {
				shareWallpaper(gallery.getSelectedItemPosition());
			}
		}
	}





	public void onNothingSelected(AdapterView arg0) {
		// Do nothing.
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AdHelper.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Copies the raw resource of the selected image to a file in the public Downloads directory.
	 * It sets selectedName from the rafael array for onWallpaperSaved and returns true only when
	 * the copy succeeds.
	 */
	private boolean saveWallpaper(int i) {
		String fileName;
		File destFile;



		Resources mRes = getResources();
		InputStream previewStream = mRes.openRawResource(wallpaperIds.get(i));
		BitmapFactory.decodeStream(previewStream);

		String[] noms = getResources().getStringArray(R.array.rafael);

		selectedName = noms[i];

		// The path is the Downloads directory followed by caterValue, "secular", enemyValue, the
		// image name, retainValue and financingValue.
		fileName = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
				.getAbsolutePath()
				+ caterValue
				+ prefs.getString("secular", emptyString);

		fileName += enemyValue + selectedName + retainValue
				+ financingValue;
		destFile = new File(fileName);


		Resources res = getResources();
		InputStream in;
		in = res.openRawResource(res.getIdentifier(selectedName, resourceType,
				getPackageName()));
		try {
			previewStream.close();
			copyToFile(in, destFile);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}



	/**
	 * Creates parent directories, then copies in 1024-byte chunks until read returns no more
	 * bytes. Both streams are closed in finally even when a write fails, so the caller must not
	 * reuse input.
	 */
	public void copyToFile(InputStream input, File destination) throws IOException {

		destination.getParentFile().mkdirs();
		destination.createNewFile();

		// An existing file is overwritten, so it holds one copy of the image.
		FileOutputStream output = new FileOutputStream(destination);

		try {
			byte[] buffer = new byte[1024];
			int bytesRead = 0;
			while ((bytesRead = input.read(buffer)) > 0) {
				output.write(buffer, 0, bytesRead);

			}
		} finally {
			input.close();
			output.close();
		}
	}

	/**
	 * Inserts a pending MediaStore image row for the file. RELATIVE_PATH and IS_PENDING are
	 * columns that exist from Android 10 onward.
	 */
	private void insertMediaEntry(File file) {
		Uri external;
		ContentResolver resolver = getContentResolver();
			external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentValues initialValues = new ContentValues();
		initialValues.put(MediaStore.Images.Media.RELATIVE_PATH, file.getAbsolutePath());
		initialValues.put(MediaStore.Images.Media.MIME_TYPE, currencyValue + "/*");
		initialValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

			initialValues.put(MediaStore.Images.Media.IS_PENDING, true);
			resolver.insert(external, initialValues);

	}

	/**
	 * Returns true when the path already exists (file or directory) or mkdirs creates it, and
	 * false only when creation fails.
	 */
	public static boolean ensureDirectory(String path) {
		boolean ready = true;
		File f = new File(path);
		if (!f.exists())
			if (!f.mkdirs()) {
				Log.e("yogurt :: ", "georgetown");
				ready = false;
			}
		return ready;
	}

	/**
	 * True only for ConnectionResult.SUCCESS; any other status, such as an update being required,
	 * counts as unavailable.
	 */
	public boolean isPlayServicesAvailable(Context context) {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
		return resultCode == ConnectionResult.SUCCESS;
	}

	// Decodes the bundled raw config and stores its key/value pairs in the preferences
	private String loadBundledConfig() {
		BufferedReader reader = null;
		String finalStr = "";
		try {
			InputStream is = getResources().openRawResource(R.raw.devabrata);
			reader = new BufferedReader(new InputStreamReader(is));
			// The buffer is sized from available() and filled by a single read. The text is hex
			// and is decoded with a key that is itself encodeXor output over two fixed strings.
			char[] buffer = new char[is.available()];
			reader.read(buffer);
			reader.close();
			finalStr = new String(buffer);
			finalStr = decodeXor(finalStr, encodeXor("com.fenbevik.wallpaper.hdwallpapergoogle", "repapllawdh.repapllaw.repapllawylfnogard.moc"));
			editor = prefs.edit();
			String[] parts = finalStr.split("\n");
			for (int i = 0; i < parts.length; i++) {
				// Each line is split on double quotes, and the second and fourth pieces become the
				// key and value. For example, a="k" b="v" splits into a=, k, b=, v and stores k=v;
				// lines with fewer than four pieces are skipped.
				String[] xmlParts = parts[i].split("\"");
				if (xmlParts.length > 3) {
					String key = xmlParts[1];
					String value = xmlParts[3];
					editor.putString(key, value);
				}

			}
			editor.apply();
			prefs = getSharedPreferences("cached", 0);

		} catch (IOException e) {
			Log.e("ContentValues", e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e("ContentValues", e.getMessage());
				}

			}
		}

		return "";

	}

	String json;
	/**
	 * loadResourceIds must run before the adapter is attached, since getCount reads thumbnailIds.
	 */
	private void setupLayout() {
		viewCount = 0;
		setContentView(R.layout.escrow);

		// Load helper function to load resources from XML arrays
		loadResourceIds();

		setContentView(R.layout.escrow);
		gallery = (Gallery) findViewById(R.id.confusion);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
		// Selection events wait until a fling settles, so a full decode is not started for every
		// image passed.
		gallery.setCallbackDuringFling(false);
		findViewById(R.id.winnie).setOnClickListener(this);
		findViewById(R.id.physics).setOnClickListener(this);
		findViewById(R.id.helpful).setOnClickListener(this);
		preview = (ImageView) findViewById(R.id.cognition);
	}

	/**
	 * Reads the input as two-digit hex pairs and XORs each byte with the matching key character.
	 * The key is doubled until it is at least half the input length. For example, pair 20 (32)
	 * with key char A (65) gives 97, which is 'a'. The input length must be even, or substring
	 * throws on the last pair.
	 */
	private static String decodeXor(String input, String key){

		StringBuilder finalStr = new StringBuilder();

		while (key.length() < input.length()/2) {
			key += key;
		}

		int letter, keychar;

		for (int i = 0; i < input.length(); i = i+2) {
			int xClass = Integer.parseInt(input.substring(i,i+2),16);
			letter = xClass;
			keychar = key.charAt(i/2);
			letter = (letter ^ keychar);
			String newStr = Character.toString ((char) letter);
			finalStr.append(newStr);
		}

		return finalStr.toString();

	}

	/**
	 * The inverse of decodeXor: each character is XORed with the key, which is doubled until it is
	 * at least as long as the input, and written as lowercase hex padded to two digits. For
	 * example, 'a' (97) with key 'A' (65) gives 32, written as "20"; results above 0xFF would take
	 * more than two digits.
	 */
	private static String encodeXor(String input, String key){
		String finalStr="";

		while (key.length() < input.length()) {
			key += key;
		}

		int letter, keychar;
		String classa;
		for (int i = 0; i < input.length(); i += 1) {
			letter = Integer.valueOf(input.charAt(i));
			keychar = Integer.valueOf(key.charAt(i));
			letter = (letter ^ keychar);

			classa = Integer.toHexString(letter);
			while (classa.length() < 2) {
				classa = "0" + classa;
			}

			if(i==0){
				finalStr=classa;
			}
			else{
				finalStr=finalStr+classa;
			}

		}

		return finalStr;

	}

	private boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A missing active network counts as disconnected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}



	/**
	 * Reads the whole config node. When it exists, the body is stored as JSON under "paddle" and
	 * its version under "composer", then applied. A null node leaves the cache untouched and
	 * applies nothing.
	 */
	private void fetchRemoteConfig() {


		database.getReference(databasePrefix+prefs.getString("classy", emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				remoteCache=null;
				remoteCache = dataSnapshot.getValue(VersionedConfig.class);


				if(remoteCache!=null) {

					editor = prefs.edit();
					Gson gson = new Gson();
					String configJson = gson.toJson(remoteCache.lymph);
					editor.putString("paddle", configJson);
					editor.putLong("composer", remoteCache.presley);
					editor.apply();
					prefs = getSharedPreferences("cached", 0);

					applyConfig();
				}




			}

			@Override
			public void onCancelled(DatabaseError error) {
				// Failed to read value
				Toast.makeText(elections.this, "bloggers", Toast.LENGTH_LONG).show();
				// Unlike the other failure paths, this toast does not depend on "devendra"; the
				// same version rule then decides whether the cache is applied.
				if(localPresley>=defaultPresley)
					applyConfig();
			}
		});
	}

	/**
	 * Reads the cached config and first decides whether ads stay enabled this launch. It then
	 * either turns on the error toasts, or runs the rewarded ad (tights21, catalogsValue) and the
	 * interstitial preload (tights22, converterValue) through AdHelper. It writes through the
	 * editor last created by prefs.edit().
	 */
	private void applyConfig(){
		json = prefs.getString("paddle", emptyString);


		Gson gson = new Gson();

		config = gson.fromJson(json, RemoteConfig.class);
		
			// For example, with forkCount 10 and khajit 3, picks 4 to 10 clear "officers", which
			// fails every later ad check, so ads stay enabled on about 3 in 10 launches.
			if (randomPick > config.khajit) {
				editor.putBoolean("officers", false);
				editor.apply();
				prefs = getSharedPreferences("cached", 0);

			}

			// When foley matches badrinathValue, the error toasts are enabled and neither ad block
			// below runs.
			if (config.foley
					.equals(badrinathValue)) {
				editor.putBoolean("devendra", true);
				editor.apply();
				prefs = getSharedPreferences("cached", 0);

			} else {

				if(config.tights21 == null)
					config.tights21 ="";
				AdPlacement class2 = new AdPlacement(config.tights21);

				if (	AdHelper.getShowCount(this, catalogsValue)<class2.plots&&
						AdHelper.getClickCount(this, catalogsValue) <class2.seasonal&&
						prefs.getLong("tanav", 0L)<1L&&
						prefs.getBoolean("officers", false)&&
						AdHelper.isTurnToShow(this,catalogsValue,class2.chalet,class2.signal,class2.exhibit)){
					AdHelper.setNetwork(class2.blaze);
					AdHelper.loadAndShowRewarded(class2.ravishu, this, class2.fairmont,catalogsValue);
				}


				if(config.tights22 == null)
					config.tights22 ="";
				AdPlacement class22 = new AdPlacement(config.tights22);

				if (	AdHelper.getShowCount(this, converterValue)<class22.plots&&
						AdHelper.getClickCount(this, converterValue) <class22.seasonal&&
						prefs.getLong("tanav", 0L)<1L&&
						prefs.getBoolean("officers", false)){
					AdHelper.setNetwork(class22.blaze);
					AdHelper.preload(class22.ravishu, this, converterValue);
				}

			}
	}

}
