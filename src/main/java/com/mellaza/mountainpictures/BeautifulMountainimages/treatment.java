/*
 * Shows a horizontal gallery of thumbnails taken from resource name arrays. The selected full
 * image is decoded on a background task into a preview, and three buttons set it as wallpaper,
 * share it through a FileProvider, or copy it into the public Downloads folder. At creation the
 * activity first fills the "naive" preferences from a hex-and-XOR encoded raw resource, then reads
 * many string keys and numbers from them and seeds random slots for each ad tag. It then compares
 * a locally stored JSON config and its version with a version held in Firebase. Depending on the
 * result, it keeps, uploads or downloads the config, and applyConfig uses that config to gate
 * AdManager calls. Gallery scrolling and later resumes reach the same gate, and a finished
 * wallpaper or save hands off to the mccarthy activity.
 */
package com.mellaza.mountainpictures.BeautifulMountainimages;

import android.Manifest;
import android.app.Activity;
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

/**
 * Gallery of bundled images with a full-size preview. Each image can be set as wallpaper, shared,
 * or saved to Downloads. On launch it also reconciles a stored config with a Firebase copy, and
 * that config decides when AdManager is called.
 */
public class treatment extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Editor over the "naive" preferences. Several methods replace it with a fresh prefs.edit(),
     * and after each apply() prefs is fetched again from getSharedPreferences.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    /**
     * Not assigned anywhere in this class, so permission requests carry the int default of 0;
     * onRequestPermissionsResult does not look at the request code.
     */
    int permissionRequestCode;
    /**
     * 1 means save to Downloads and 2 means share. onClick sets it just before asking for storage
     * permission, and onRequestPermissionsResult reads it once the answer arrives.
     */
    int pendingAction;
    /**
     * Counts onResume calls for this instance. onCreate resets it, so the first resume after
     * creation sees 1 and skips the ad logic in onResume.
     */
    long resumeCount;
    /**
     * Number of times getView has called checkAndShowAd. While it is 0, getView compares against
     * config.instructor; after that it compares against config.italicized.
     */
    long adCounter;
    String baseRefPath;
    /**
     * getView calls since the last ad check. setupViews resets it, and so does each check in
     * getView.
     */
    int scrollCounter = 0;
    /**
     * Set to true when the Firebase version read completes or fails.
     */
    boolean loaded;
    /**
     * Parsed from "xvid". It is the version stamped on a freshly built config, and the smallest
     * local version that applyConfig accepts without a matching remote version.
     */
    long threshold;
    VersionedConfig loadedConfig;
    /**
     * Null until Firebase answers, and set to threshold when the remote node has no version.
     */
    Long remoteCount;
    /**
     * Stays 0 unless a stored config and a nonzero "kanishka" are found.
     */
    Long localCount;
    VersionedConfig remoteConfig;
    long interstitialInterval;
    /**
     * Last config parsed from the "reduces" JSON. applyConfig, checkAndShowAd and getView each
     * parse it again; onResume reads it without parsing, so it relies on one of those having run
     * first.
     */
    ConfigData config;
    ConfigData newConfig;
    /**
     * Drawn once per creation, from 1 to quality inclusive. applyConfig compares it with
     * config.trusts.
     */
    long randomSlot;
    /**
     * Subfolder of getCacheDir() where shareImage writes its PNG.
     */
    String cacheDirName;
    FirebaseDatabase database;
    /**
     * Thumbnail ids; gallery positions index this list for display and getCount returns its size.
     */
    private ArrayList<Integer> thumbResIds;
    /**
     * Full-image ids. Gallery positions index this list for preview decoding, sharing, saving and
     * setting the wallpaper.
     */
    private ArrayList<Integer> rawResIds;
    private Gallery gallery;
    private ImageView previewView;
    /**
     * Bitmap currently shown in previewView; the next successful decode recycles it.
     */
    private Bitmap currentBitmap;
    /**
     * Running preview decode, or null once one has finished.
     */
    private ImageDecodeTask decodeTask;
    /**
     * Parsed from "xvid" like threshold. It is the exclusive bound for every Random.nextInt call
     * in onCreate, and the compress quality passed when sharing.
     */
    int quality;

    /**
     * Never set in this class, so it stays false and every selection starts a decode.
     */
    boolean tracked;
    String resourceType;
    /**
     * Name of the last image saved to Downloads; onImageSaved builds its "redirected" text from
     * it.
     */
    String selectedName;

    /**
     * Fallback for every preference string lookup in this class.
     */
    String emptyString;
    String defaultValue;
    String conventionKey;
    String beforeValue;
    String wadeeTag;
    String moreAppsAdTag;
    String logoutTag;
    String spokesmanValue;
    String launchAdTag;
    String galleryAdTag;
    String equalKey;
    String resultAdTag;
    String exitAdTag;
    String madhukarKey;
    String masseyKey;
    String stargateKey;
    String stormKey;
    String kapilTag;
    String twinKey;
    String chooserTitle;
    String parentingValue;
    String naomiValue;
    String redeemValue;
    String verseValue;

    String isntValue;
    String mithunValue;
    String westernValue;
    String micronKey;
    String closeoutsValue;
    String bradleyValue;
    String killValue;
    String releasedKey;

    /**
     * Runs in a fixed order: seed prefs from the bundled resource, read keys, reset per-launch
     * counters, build the gallery, and then reconcile the config. The Firebase branch finishes
     * later in a callback, after onCreate has returned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resumeCount = 0;
        adCounter = 0;
        // Every method reads and writes this same "naive" file, and the Firebase callbacks fetch
        // it fresh.
        prefs = getSharedPreferences("naive", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Every getString below reads keys this call writes, so it must stay ahead of them.
        // apply() updates the in-memory values at once, so those reads see the new entries. The
        // call also replaces editor.
        loadPreferenceDefaults(); // decode the bundled settings into prefs first

        emptyString = "";
        // defaultValue is the fallback for the numeric keys parsed further down.
        defaultValue = prefs.getString("soaring", emptyString);
        conventionKey = prefs.getString("lakshmidhar", emptyString);
        beforeValue = prefs.getString("moroccan", emptyString);
        wadeeTag = prefs.getString("wadee", emptyString);
        logoutTag = prefs.getString("logout", emptyString);
        spokesmanValue = prefs.getString("nothing", emptyString);
        launchAdTag = prefs.getString("surprising", emptyString);
        galleryAdTag = prefs.getString("shilling", emptyString);
        equalKey = prefs.getString("tolerated", emptyString);
        resultAdTag = prefs.getString("wlan", emptyString);
        exitAdTag = prefs.getString("kulik", emptyString);
        madhukarKey = prefs.getString("mixed", emptyString);
        moreAppsAdTag = prefs.getString("moines", emptyString);
        kapilTag = prefs.getString("kapil", emptyString);
        baseRefPath = prefs.getString("relief", emptyString);
        twinKey = prefs.getString("atkinson", emptyString);
        parentingValue = prefs.getString("parenting", emptyString);
        naomiValue = prefs.getString("cushions", emptyString);
        redeemValue = prefs.getString("dairy", emptyString);
        verseValue = prefs.getString("roman", emptyString);
        closeoutsValue = prefs.getString("closeouts", emptyString);        cacheDirName = prefs.getString("rhino", emptyString);


        bradleyValue = prefs.getString("bradley", emptyString);
        killValue = prefs.getString("kill", emptyString);
        releasedKey = prefs.getString("midnight", emptyString);
        westernValue = prefs.getString("western", emptyString);
        isntValue = prefs.getString("isnt", emptyString);
        mithunValue = prefs.getString("mithun", emptyString);
        micronKey = prefs.getString("topology", emptyString);
        masseyKey = prefs.getString("achyut", emptyString);
        stormKey = prefs.getString("mentally", emptyString);
        conventionKey = prefs.getString("lakshmidhar", emptyString);
        stargateKey = prefs.getString("ranges", emptyString);
        resourceType = prefs.getString("typically", emptyString);
        chooserTitle = prefs.getString("malibu", emptyString);

        // If neither "xvid" nor "soaring" holds a decimal number, parsing throws
        // NumberFormatException and onCreate fails.
        threshold = Long.parseLong(prefs.getString("xvid", defaultValue));
        interstitialInterval = Long.parseLong(prefs.getString("flee", defaultValue));
        // Random.nextInt(quality) below requires quality of at least 1; otherwise it throws
        // IllegalArgumentException.
        quality = Integer.parseInt(prefs.getString("xvid", defaultValue));
        quality = Integer.parseInt(prefs.getString("xvid", defaultValue));

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        scrollCounter = 0;
        // AdManager must be initialised before applyConfig, getView or onResume call into it.
        AdManager.init(this);
        // nextInt(quality) yields 0 to quality-1, so adding 1 gives 1 to quality. For example,
        // with quality 10 a draw of 6 becomes 7.
        randomSlot = new Random().nextInt((int) quality) + 1;
        editor = prefs.edit();
        // onResume compares "spokesman" with beforeValue and parentingValue.
        editor.putString("spokesman", spokesmanValue);
        // "surya" counts launches across sessions. "arrow" and "kansas" are per-launch counters
        // raised by onWallpaperSet and onImageSaved.
        editor.putLong("surya", prefs.getLong("surya", 0) + 1);
        editor.putLong("arrow", 0);
        editor.putLong("kansas", 0);
        // "sanitation" is also reset to 0 on every launch.
        editor.putLong("sanitation", 0);
        // One independent draw per ad tag, each from 1 to quality, stored under "nightly" followed
        // by the tag string.
        int n = new Random().nextInt((int) quality) + 1;
        editor.putLong("nightly" + wadeeTag, n);
        int m = new Random().nextInt((int) quality) + 1;
        editor.putLong("nightly" + logoutTag, m);
        int l = new Random().nextInt((int) quality) + 1;
        editor.putLong("nightly" + launchAdTag, l);
        int k = new Random().nextInt((int) quality) + 1;
        editor.putLong("nightly" + galleryAdTag, k);
        int q = new Random().nextInt((int) quality) + 1;
        editor.putLong("nightly" + resultAdTag, q);
        int r = new Random().nextInt((int) quality) + 1;
        editor.putLong("nightly" + exitAdTag, r);
        int s = new Random().nextInt((int) quality) + 1;
        editor.putLong("nightly" + moreAppsAdTag, s);
        int t = new Random().nextInt((int) quality) + 1;
        editor.putLong("nightly" + kapilTag, t);
        // "conf" starts true on each launch. applyConfig may clear it, and every ad gate in this
        // class requires it to be true. "hague" starts false, which keeps error toasts off until
        // applyConfig sets it.
        editor.putBoolean("conf", true);
        editor.putBoolean("hague", false);
        editor.putString("stanley", prefs.getString("products", emptyString));
        // A single apply() commits all of the above; prefs is then fetched again so later reads
        // use the same object.
        editor.apply();
        prefs = getSharedPreferences("naive", Context.MODE_PRIVATE);
        // The gallery is built before the config is reconciled, so getView may run before
        // applyConfig. getView therefore parses "reduces" itself and skips ad checks while that
        // key is empty.
        setupViews();

        Gson gson = new Gson();
        // "reduces" holds the ConfigData as JSON, and "kanishka" holds its version.
        String json =prefs.getString("reduces", emptyString);
        loadedConfig = new VersionedConfig();
        localCount = 0l;
        if (!json.equals(emptyString)) {
            loadedConfig.crawl = gson.fromJson(json, ConfigData.class);
            localCount = prefs.getLong("kanishka", 0);
            loadedConfig.verses = localCount;
        }
        // localCount is still 0 when "reduces" is empty or "kanishka" is 0. In that case a default
        // config stamped with threshold is stored, and localCount takes the same value so the
        // checks below pass.
        if (localCount == 0) {
            // no stored config yet, so build the default one
            saveConfig();
            localCount = (long)threshold;
        }
        // compare the stored config version with the one in Firebase
        if (isNetworkConnected()) {
            try {
                if (isGooglePlayServicesAvailable(this)) {
                    remoteCount = null;
                    database = FirebaseDatabase.getInstance();
                    // The version is read from the "verses" child of the same node that
                    // uploadConfig and loadRemoteConfig write as a whole object. The VersionedConfig field
                    // name and this child name must match.
                    DatabaseReference myRef1 = database.getReference(baseRefPath + prefs.getString("cameras", emptyString)).child("verses");
                    loaded = false;
                    myRef1 = database.getReference(baseRefPath + prefs.getString("cameras", emptyString)).child("verses");
                    // The listener fires once on the main thread after onCreate has returned, so
                    // the ad decision happens later.
                    myRef1.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            loaded = true;
                            Long value = dataSnapshot.getValue(Long.class);
                            remoteCount = value;
                            // With no version in Firebase, the default config is uploaded and the
                            // remote side counts as version threshold. A fresh local default, also
                            // at threshold, then matches and is applied.
                            if (remoteCount == null) {
                                uploadConfig();
                                remoteCount = (long) threshold;
                            }
                            // Long.equals compares values. For example, with threshold 3: remote 5
                            // and local 5 applies the local config; remote 999 and local 3 also
                            // applies it; remote 4 and local 3 downloads the remote one.
                            if (remoteCount.equals(localCount)) {
                                applyConfig();
                            } else if (remoteCount == 999
                                    && localCount >= threshold) {
                                applyConfig();
                            } else {
                                loadRemoteConfig();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            // Failed to read value
                            loaded = true;
                            // Error details are shown only while "hague" is true.
                            boolean debug = getSharedPreferences("naive", Context.MODE_PRIVATE).getBoolean("hague", false);
                            if (debug) {
                                Toast.makeText(treatment.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // A failed read falls back to the local config under the same version
                            // rule as the offline path.
                            if (localCount >= threshold) {
                                applyConfig();
                            }
                        }
                    });
                } else {
                    boolean debug = getSharedPreferences("naive", Context.MODE_PRIVATE).getBoolean("hague", false);
                    if (debug) {
                        Toast.makeText(this, "braves", Toast.LENGTH_LONG).show();
                    }
                    if (localCount >= threshold) {
                        applyConfig();
                    }
                }
            } catch (Exception e) {
                boolean debug = getSharedPreferences("naive", Context.MODE_PRIVATE).getBoolean("hague", false);
                if (debug) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (localCount >= threshold) {
                    applyConfig();
                }
            }
        } else {
            if (localCount >= threshold) {
                applyConfig();
            }
        }
    }
    /**
     * The answer arrives in onRequestPermissionsResult, which acts on pendingAction.
     */
    private void requestStoragePermission() {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionRequestCode);
    }

    /**
     * Builds a ConfigData from bundled preference strings and writes it, with version threshold,
     * as the whole node at baseRefPath plus "cameras". onCreate reads the "verses" child of this
     * same node. Long.parseLong throws if "pumped", "spent", "chakradhar" or "porter" is not a
     * number. It uses database, so it must run after onCreate assigns it.
     */
    private void uploadConfig() {
        newConfig = new ConfigData();
        newConfig.trusts = Long.parseLong(prefs.getString("pumped", emptyString));
        newConfig.manga = (long)0;
        newConfig.instructor = Long.parseLong(prefs.getString("spent", emptyString));
        newConfig.italicized = Long.parseLong(prefs.getString("chakradhar", emptyString));
        newConfig.husbands = Long.parseLong(prefs.getString("porter", emptyString));
        newConfig.lomash = prefs.getString("pictures", emptyString);
        newConfig.datatype = prefs.getString("vote", emptyString);
        newConfig.bedrooms = prefs.getString("laos", emptyString);
        newConfig.vyasa = redeemValue;
        newConfig.ugly11 = emptyString;
        newConfig.ugly12 = emptyString;
        newConfig.ugly21 = emptyString;
        newConfig.ugly22 = emptyString;
        newConfig.ugly31 = emptyString;
        newConfig.ugly32 = emptyString;
        newConfig.ugly41 = emptyString;
        newConfig.ugly42 = emptyString;
        // This local variable shadows the remoteConfig field.
        VersionedConfig remoteConfig = new VersionedConfig();
        remoteConfig.verses = (long) threshold;
        remoteConfig.crawl = newConfig;
        DatabaseReference myRef1 = database.getReference(baseRefPath + prefs.getString("cameras", emptyString) //subfolder
        );
        myRef1.setValue(remoteConfig);
    }

    /**
     * Builds the same fields as uploadConfig but stores them only locally: the JSON goes under
     * "reduces" and threshold under "kanishka". It touches neither Firebase nor database, so it
     * also works offline.
     */
    private void saveConfig() {
        newConfig = new ConfigData();
        newConfig.trusts = Long.parseLong(prefs.getString("pumped", emptyString));
        newConfig.manga = (long)0;
        newConfig.instructor = Long.parseLong(prefs.getString("spent", emptyString));
        newConfig.italicized = Long.parseLong(prefs.getString("chakradhar", emptyString));
        newConfig.husbands = Long.parseLong(prefs.getString("porter", emptyString));
        newConfig.lomash = prefs.getString("pictures", emptyString);
        newConfig.datatype = prefs.getString("vote", emptyString);
        newConfig.bedrooms = prefs.getString("laos", emptyString);
        newConfig.vyasa = redeemValue;
        newConfig.ugly11 = emptyString;
        newConfig.ugly12 = emptyString;
        newConfig.ugly21 = emptyString;
        newConfig.ugly22 = emptyString;
        newConfig.ugly31 = emptyString;
        newConfig.ugly32 = emptyString;
        newConfig.ugly41 = emptyString;
        newConfig.ugly42 = emptyString;
        String json1 = new Gson().toJson(newConfig);
        editor.putLong("kanishka", threshold);
        editor.putString("reduces", json1);
        editor.apply();
        prefs = getSharedPreferences("naive", Context.MODE_PRIVATE);
    }

    /**
     * Downloads the whole config node, replaces the local JSON and version with it, and then
     * applies it. If the snapshot does not map to a VersionedConfig, nothing is stored or applied.
     */
    private void loadRemoteConfig() {
        DatabaseReference myRef1 = database.getReference(baseRefPath + prefs.getString("cameras", emptyString)  //subfolder
        );
        myRef1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteConfig = null;
                remoteConfig = dataSnapshot.getValue(VersionedConfig.class);
                if(treatment.this.remoteConfig!=null) {
                    treatment.this.editor = treatment.this.prefs.edit();
                    Gson gson = new Gson();
                    // The preferences are written before applyConfig because applyConfig reads
                    // "reduces" from prefs, not from this object.
                    String json = gson.toJson(treatment.this.remoteConfig.crawl);
                    treatment.this.editor.putString("reduces", json);
                    treatment.this.editor.putLong("kanishka", treatment.this.remoteConfig.verses);
                    treatment.this.editor.apply();
                    treatment.this.prefs = treatment.this.getSharedPreferences("naive", Context.MODE_PRIVATE);
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Unlike the other error paths, this toast shows whether or not "hague" is set.
                Toast.makeText(treatment.this, "represent", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Expects "reduces" to hold JSON with a non-null vyasa; otherwise config or config.vyasa is
     * null and this throws. It sets "conf" from the random slot, then either turns on the "hague"
     * flag or runs two ad gates, both driven by AdConfig strings inside the config.
     */
    private void applyConfig() {
        Gson gson = new Gson();
        String json = prefs.getString("reduces", emptyString);
        config = gson.fromJson(json, ConfigData.class);
        // If the slot is above config.trusts, "conf" is cleared and every ad gate fails for the
        // rest of the launch. With randomSlot 7 and trusts 5, "conf" becomes false; with trusts 10
        // it stays true.
        long criterion = randomSlot;
        long matchCriteria1trusts = config.trusts;
        if (criterion > matchCriteria1trusts) {
            editor.putBoolean("conf", false);
            editor.apply();
            prefs = getSharedPreferences("naive", Context.MODE_PRIVATE);
        }
        // When config.vyasa equals naomiValue, only "hague" is set and no ad is requested on this
        // path.
        boolean debug = config.vyasa.equals(naomiValue);
        if (debug) {
            editor.putBoolean("hague", true);
            editor.apply();
            prefs = getSharedPreferences("naive", Context.MODE_PRIVATE);
        }
        else {
            // A missing field is passed to AdConfig as an empty string rather than null.
            if (config.ugly21 == null) {
                config.ugly21 = "";
            }
            AdConfig ads = new AdConfig(config.ugly21);
            // The && short-circuits, so AdManager.shouldDeliver is reached only when the counts are below
            // the AdConfig limits, "wardrobe" is below 1 and "conf" is still true.
            if (AdManager.getCachedCount(this, launchAdTag) < ads.maxShown
                    && AdManager.getAmountCount(this, launchAdTag) < ads.maxClicks
                    && prefs.getLong("wardrobe", 0) < 1
                    && prefs.getBoolean("conf", false)
                    && AdManager.shouldDeliver(this, launchAdTag , ads.delay,
                    ads.nth, ads.cap)) {
                AdManager.setNetworkName(ads.network);
                AdManager.loadAndShow(ads.adId, this, ads.messageMillis, launchAdTag);
            }
            if (config.ugly22 == null) {
                config.ugly22 = "";
            }
            // This second gate has no AdManager.shouldDeliver check; it needs only the count
            // limits, "wardrobe" below 1, and "conf".
            AdConfig ads1 = new AdConfig(config.ugly22);
            if (AdManager.getCachedCount(this, galleryAdTag) < ads1.maxShown
                    && AdManager.getAmountCount(this, galleryAdTag) < ads1.maxClicks
                    && prefs.getLong("wardrobe", 0) < 1
                    && prefs.getBoolean("conf", false)) {
                AdManager.setNetworkName(ads1.network);
                AdManager.loadAndShowFriends(ads1.adId, this, galleryAdTag);
            }
        }
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE. onClick calls this only on API 23 and above, where
     * permissions are granted at run time.
     */
    public boolean hasStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static setter so ImageDecodeTask can store the decoded bitmap on the activity it holds.
     */
    static void setCurrentBitmap(treatment act, Bitmap b) {
        act.currentBitmap = b;
    }

    /**
     * Lets ImageDecodeTask clear the activity's reference to it once it finishes.
     */
    static void setDecodeTask(treatment act, ImageDecodeTask t) {
        act.decodeTask = t;
    }

    /**
     * Streams the full raw image at the given gallery position to Activity.setWallpaper. On
     * success it marks RESULT_OK and calls onWallpaperSet; an IOException is logged and skips
     * both.
     */
    private void setWallpaperFromRaw(int index) {
        try {
            InputStream rawStream = getResources().openRawResource(rawResIds.get(index));
            setWallpaper(rawStream);
            rawStream.close();
            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("scattering", e.getMessage());
        }
    }

    /**
     * Same gate as the second block of applyConfig, plus AdManager.shouldDeliver. AdManager.showAdWithResult runs only
     * when AdManager.isAdReady returns true.
     */
    private void checkAndShowAd() {
        Gson gson = new Gson();
        String json = prefs.getString("reduces", emptyString);
        // The config is parsed again on each call, so a config downloaded after launch takes
        // effect on the next scroll check.
        config = gson.fromJson(json, ConfigData.class);
        if (config.ugly22 == null) {
            config.ugly22 = "";
        }
        AdConfig ads1 = new AdConfig(config.ugly22);
        if (AdManager.getCachedCount(this, galleryAdTag) < ads1.maxShown
                && AdManager.getAmountCount(this, galleryAdTag) < ads1.maxClicks
                && prefs.getLong("wardrobe", 0) < 1
                && prefs.getBoolean("conf", false)
                && AdManager.shouldDeliver(this, galleryAdTag, ads1.delay,
                ads1.nth, ads1.cap)) {
            boolean yes = AdManager.isAdReady(this);
            if (yes) {
                AdManager.showAdWithResult(this, ads1.messageMillis, galleryAdTag);
            }
        }
    }

    /**
     * Resolves each name in both string arrays to an id of type resourceType. Names with no match,
     * which getIdentifier reports as 0, are skipped, so each list keeps only the ids found, in
     * array order.
     */
    private void collectResourceIds(Resources res, String packageName, int arrayResId, int workshopId) {
        String[] rawNames = res.getStringArray(arrayResId);
        String resType = resourceType;

        for (String name : rawNames) {
            int rawId = res.getIdentifier(name, resType, packageName);
            if (rawId != 0) {
                rawResIds.add(rawId);
            }
        }

        String[] workshopNames = res.getStringArray(workshopId);
        for (String name : workshopNames) {
            int wsId = res.getIdentifier(name, resType, packageName);
            if (wsId != 0) {
                thumbResIds.add(wsId);
            }
        }
    }

    /**
     * 24 is only the starting capacity; both lists grow as needed. The isaac array feeds the full
     * images and the workshop array feeds the thumbnails.
     */
    private void initResourceIds() {
        final int INITIAL_CAPACITY = 24;
        thumbResIds = new ArrayList<>(INITIAL_CAPACITY);
        rawResIds = new ArrayList<>(INITIAL_CAPACITY);

        Resources res = getResources();
        String packageName = getApplication().getPackageName();

        // This must run before the adapter is attached, because getCount reads thumbResIds.
        collectResourceIds(res, packageName, R.array.isaac, R.array.workshop);
    }

    /**
     * Copies "gerry" into "redirected" and increments "arrow" and "lengthy" before opening
     * mccarthy. onCreate resets "arrow" on each launch; "lengthy" is never reset in this class.
     */
    public void onWallpaperSet() {
        editor = prefs.edit();
        editor.putString("redirected", prefs.getString("gerry", emptyString));
        editor.putLong("arrow", 1 + prefs.getLong("arrow", 0));
        editor.putLong("lengthy", 1 + prefs.getLong("lengthy", 0));
        editor.apply();
        prefs = getSharedPreferences("naive", Context.MODE_PRIVATE);
        // apply() has already updated the in-memory values, so mccarthy sees them when it reads
        // the same preferences.
        Intent mccarthyActivity = new Intent(this, mccarthy.class);
        startActivity(mccarthyActivity);
    }
    /**
     * Joins "indictment", "savers", killValue, selectedName, bradleyValue and mithunValue into
     * "redirected", then increments "kansas" and "presiding". selectedName must already be set,
     * which is why onClick and onRequestPermissionsResult call this only after a successful save.
     */
    public void onImageSaved() {
        editor = prefs.edit();
        String status_share = prefs.getString("indictment", emptyString) + prefs.getString("savers", emptyString) + killValue + selectedName + bradleyValue + mithunValue;
        editor.putString("redirected", status_share);
        editor.putLong("kansas", 1 + prefs.getLong("kansas", 0));
        editor.putLong("presiding", 1 + prefs.getLong("presiding", 0));
        editor.apply();
        prefs = getSharedPreferences("naive", Context.MODE_PRIVATE);
        Intent mccarthyActivity = new Intent(this, mccarthy.class);
        startActivity(mccarthyActivity);
    }

    @Override
    public void onClick(View v) {
        // Setting the wallpaper needs no storage permission. Share and save check it only on API
        // 23 and above; below that, permissions are granted at install time.
        switch (v.getId()) {
            case R.id.access:
                setWallpaperFromRaw(gallery.getSelectedItemPosition());
                break;
            case R.id.fountains:
                // share
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());

                    } else {
                        // The action is remembered here so it can resume once permission is
                        // granted.
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
            case R.id.science:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                            onImageSaved();
                    } else {
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                        onImageSaved();
                }
                break;
        }
    }

    /**
     * The PNG is written to cacheDir/cacheDirName + westernValue + name, but shared as new
     * File(imagePath, name). These are the same file only when westernValue is the path
     * separator. PNG is lossless and ignores the quality argument.
     */
    private void shareImage(int pos) {
        Resources resources = getResources();
        int resId = rawResIds.get(pos);
        InputStream imageStream = resources.openRawResource(resId);
        // The whole raw image is decoded to a bitmap only to write it out again as PNG.
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
        try {
            imageStream.close();
            File file = new File(getCacheDir(), cacheDirName);
            // The result of mkdirs is not checked. If the folder is missing, the FileOutputStream
            // below throws and the method returns early.
            file.mkdirs();
            FileOutputStream outputStream =
                    new FileOutputStream(file + westernValue + closeoutsValue + bradleyValue+ isntValue);
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        File imagePath = new File(getCacheDir(), cacheDirName);

        File newFile = new File(imagePath, closeoutsValue + bradleyValue + isntValue);
        // The authority must match a provider declared in the manifest, and the file must lie
        // under a path that provider exposes; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.mellaza.mountainpictures.BeautifulMountainimages", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// temp permission for receiving app to read this file
            // The MIME type comes from the FileProvider, which derives it from the file name's
            // extension.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    @Override
    protected void onDestroy() {
        // Ads are torn down before the activity goes away. Cancelling the decode means AsyncTask
        // calls onCancelled instead of onPostExecute, so no view is touched after destroy.
        AdManager.destroyAds(this);
        super.onDestroy();
        if (decodeTask != null && decodeTask.getStatus() != AsyncTask.Status.FINISHED) {
            decodeTask.cancel(true);
            decodeTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A decode still running for an earlier selection is cancelled so that its bitmap cannot
        // replace the newer one. With setCallbackDuringFling(false), this runs only when a fling
        // settles.
        if (decodeTask != null && decodeTask.getStatus() != AsyncTask.Status.FINISHED) {
            decodeTask.cancelDecode();
        }

        if(!tracked) {
            decodeTask = (ImageDecodeTask) new ImageDecodeTask(this).execute(position);
        }
    }

    /**
     * Decodes one full image off the main thread at ARGB_8888 without dithering, then shows it in
     * the activity's preview. It is an inner class but also keeps the activity in its own field.
     */
    class ImageDecodeTask extends AsyncTask<Integer, Void, Bitmap> {
        treatment activity;
        BitmapFactory.Options decodeOptions;

        ImageDecodeTask(treatment activity) {
            this.activity = activity;
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to stop early and sets mCancel, and cancel(true)
         * marks the task cancelled; onPostExecute checks both.
         */
        void cancelDecode() {
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it starts skips the decode entirely.
            if (isCancelled()) {
                return null;
            }

            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeResource(
                        activity.getResources(),
                        activity.rawResIds.get(params[0]),
                        decodeOptions
                );
            } catch (OutOfMemoryError e) {
                // no preview when memory runs out
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }

            // A bitmap from a cancelled decode is never shown, so its memory is released at once.
            if (isCancelled() || decodeOptions.mCancel) {
                bitmap.recycle();
                return;
            }

            // make sure we don't leak the previous bitmap
            if (activity.currentBitmap != null) {
                activity.currentBitmap.recycle();
            }

            ImageView preview = activity.previewView;
            preview.setImageBitmap(bitmap);
            setCurrentBitmap(activity, bitmap);
            // Filtering smooths the bitmap when the ImageView scales it.
            Drawable drawable = preview.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            preview.postInvalidate();

            // Clears the reference so that onItemSelected and onDestroy see no running task.
            setDecodeTask(activity, null);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Supplies one thumbnail ImageView per entry in thumbResIds. Item and id are both the
     * position, and building each view may also trigger an ad check.
     */
    private class ImageAdapter extends BaseAdapter {
        treatment activity;
        private LayoutInflater inflater;

        ImageAdapter(treatment localContext) {
            activity = localContext;
            inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            return activity.thumbResIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView picture;
            // Counts every view the gallery builds, including rebuilds while scrolling.
            scrollCounter++;

            Gson g = new Gson();
            String j1 = prefs.getString("reduces", emptyString);
            config = g.fromJson(j1, ConfigData.class);
            // Gson returns null for an empty "reduces" string, so no ad checks run until a config
            // has been stored.
            if (config != null) {
                if (adCounter == 0) {
                    // The first check waits five extra views. For example, with instructor 10 it
                    // fires at the 16th view, since 16 - 5 > 10. With italicized 8, each later
                    // check fires at the 9th view after a reset.
                    if (scrollCounter - 5 > config.instructor) {
                        activity.checkAndShowAd();
                        scrollCounter = 0;
                        adCounter = adCounter + 1;
                    }

                } else {
                    if (scrollCounter > config.italicized) {
                        activity.checkAndShowAd();
                        scrollCounter = 0;
                        adCounter = adCounter + 1;
                    }
                }
            }
            // A recycled view is reused as is; only its image changes below.
            if (convertView == null) {
                picture = (ImageView) inflater.inflate(R.layout.chloride, parent, false);
            } else {
                picture = (ImageView) convertView;
            }

            int resource = activity.thumbResIds.get(position);
            picture.setImageResource(resource);
            Drawable d = picture.getDrawable();
            if (d != null) {
                d.setDither(true);
            } else {
                Log.e("fiddle", String.format("palash", resource, position));
            }
            return picture;
        }
    }

    /**
     * The first resume after creation does nothing further. From the second resume on, the gallery
     * ad gate runs. It reads config without parsing, so applyConfig, checkAndShowAd or getView
     * must already have set it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("naive", Context.MODE_PRIVATE);
        resumeCount = resumeCount + 1;
        if (prefs.getString("spokesman", emptyString).equals(beforeValue))
        {
            // no action for this case
        }
        if (resumeCount > 1) {
            boolean debug = false;
            if (resumeCount == 2) {
                if (prefs.getString("spokesman", emptyString).equals(parentingValue))
                {   debug = debug;}
                else if(prefs.getString("spokesman", emptyString).equals(parentingValue)){
                    debug = true;
                }
                // This assignment follows both branches above, so every path with resumeCount of 2
                // or more ends with debug true.
                debug = true;
            }
            if (resumeCount > 2) { debug = true;}
            if (debug) {
                if (config.ugly22 == null) {
                    config.ugly22 = "";
                }
                AdConfig ads1 = new AdConfig(config.ugly22);
                if (AdManager.getCachedCount( this, galleryAdTag)
                        < ads1.maxShown
                        && AdManager.getAmountCount( this ,  galleryAdTag )
                        < ads1.maxClicks
                        && prefs.getLong("wardrobe", 0) < 1
                        && prefs.getBoolean("conf", false)
                ) {
                    boolean yes = AdManager.isAdReady(this);
                    if (yes) {
                        // When AdManager.isAdReady is true, the load is repeated only if
                        // AdManager.friendsTag differs from galleryAdTag, and the old one is destroyed
                        // first.
                        if (!AdManager.friendsTag.equals(galleryAdTag)) {
                            AdManager.destroyAds(this);
                            AdManager.setNetworkName(ads1.network);
                            AdManager.loadAndShowFriends(ads1.adId, this, galleryAdTag);
                        }
                    } else {
                        AdManager.setNetworkName(ads1.network);
                        AdManager.loadAndShowFriends(ads1.adId, this, galleryAdTag);
                    }
                }
            }
            if (!debug) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {

        // Only the first result is checked, and it belongs to WRITE_EXTERNAL_STORAGE, the first
        // permission requested. If it was denied, nothing happens.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                    onImageSaved();
            }
            if (pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to AdManager; this activity starts no activities for a result
        // itself.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the target path from the Downloads directory, westernValue, "savers", killValue, the
     * image name, bradleyValue and mithunValue. The bytes are copied from the resource found by
     * that name and resourceType, not from rawResIds. Returns true only if the copy finishes
     * without an IOException.
     */
    private boolean saveWallpaperToDownloads(int pos) {
        Resources resources = getResources();
        int resId = rawResIds.get(pos);
        InputStream imageStream = resources.openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
        // Load the resource id and store in a file
        String[] arraysOfStrings = resources.getStringArray(R.array.isaac);
        // The gallery position also indexes the isaac name array, the same array
        // collectResourceIds resolved.
        selectedName = arraysOfStrings[pos];
        String filename = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                westernValue +
                prefs.getString("savers", emptyString) +
                killValue +
                selectedName +
                bradleyValue +
                mithunValue;

        File myfile = new File(filename);
        InputStream inputStream = getResources().openRawResource(getResources().getIdentifier(
                selectedName, resourceType, getPackageName()));
        try {
            imageStream.close();
            copyFile(inputStream, myfile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * An existing file is overwritten. The copy stops at end of stream, 1024 bytes at a time, and
     * the file is registered with the MediaStore only after both streams close.
     */
    public void copyFile(InputStream in, File dest) throws IOException {
        dest.getParentFile().mkdirs();
        dest.createNewFile();
        FileOutputStream out = new FileOutputStream(dest);
        try {
            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            // Close the streams
            in.close();
            out.close();
        }

        insertImageIntoMediaStore(dest);
    }

    private void insertImageIntoMediaStore(File file) {
        ContentValues values = new ContentValues();
        values.put(killValue + micronKey, file.getAbsolutePath());
        values.put(stormKey, closeoutsValue + "/*");
        values.put(masseyKey, System.currentTimeMillis());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it. A failed mkdirs is
     * logged and returns false.
     */
    public static boolean ensureDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            boolean status = dir.mkdirs();
            if (!status) {
                Log.e("wagon :: ", "hyper");
                return false;
            }
        }
        return true;
    }
    /**
     * Any result other than SUCCESS, including an available update, counts as unavailable.
     */
    public boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }
// reads the bundled hex-encoded key/value list into prefs
private String loadPreferenceDefaults() {
    // This value is never changed, and onCreate ignores the return value.
    String encodedString = "";
    BufferedReader reader = null;
    try {
        InputStream inputStream = getResources().openRawResource(R.raw.felix);
        reader = new BufferedReader(new InputStreamReader(inputStream));
        // The buffer is sized from available(), and a single read fills it; every two characters
        // of the text encode one character of output.
        char[] buffer = new char[inputStream.available()];

        reader.read(buffer);
        reader.close();
        String plainText = new String(buffer);
        // The key is itself the hex output of xorEncode applied to two fixed strings, so it is
        // rebuilt on every call, and xorDecode repeats it as needed.
        plainText = xorDecode(plainText, xorEncode("com.mellaza.mountainpictures.BeautifulMountainimagesgoogle", "segaminiatnuoMlufituaeB.serutcipniatnuom.dhrepapllawniatnuom.moc"));
        editor = prefs.edit();
        String[] lines = plainText.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // Each line is split on double quotes, so a line like "k":"v" yields parts ["", "k",
            // ":", "v"], with the key at index 1 and the value at index 3. Lines with fewer than
            // four parts are skipped, and a later duplicate key overwrites an earlier one.
            String[] parts = line.split("\"");
            if (parts.length > 3) {
                String key = parts[1];
                String value = parts[3];
                editor.putString(key, value);
            }
        }
        editor.apply();
        prefs = getSharedPreferences("naive", Context.MODE_PRIVATE);
    } catch (IOException e) {
        Log.e("ContentValues", e.getMessage());
    } finally {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        }
    }
    return encodedString;
}
    /**
     * The resource id lists are filled before the adapter is attached because getCount reads them.
     * Disabling callbacks during a fling means only the image the gallery settles on is decoded.
     */
    private void setupViews() {
        scrollCounter = 0;
        setContentView(R.layout.hitendra);
        initResourceIds();
        setContentView(R.layout.hitendra);
        gallery = (Gallery) findViewById(R.id.tulip);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.access).setOnClickListener(this);
        findViewById(R.id.science).setOnClickListener(this);
        findViewById(R.id.fountains).setOnClickListener(this);
        previewView = (ImageView) findViewById(R.id.rides);
    }

    /**
     * The key is doubled until it is at least half the input's length. Each two hex digits then
     * form one character code, which is XORed with key character i/2. For example, input "4a" with
     * key "!" gives 0x4a ^ 0x21 = 0x6b. An input of odd length makes the last substring call
     * throw.
     */
    private static String xorDecode(String input, String key) {
        StringBuilder output = new StringBuilder();
        for (; key.length() < input.length() / 2; key = key + key);

        for (int i = 0; i < input.length(); i += 2) {
            // input is a hexadecimal string
            int charCode = Integer.parseInt(input.substring(i, i + 2), 16);
            output.append(Character.toString((char) (charCode ^ (int) key.charAt(i / 2))));
        }
        return output.toString();
    }

    /**
     * The key is repeated until it covers the input. Each character XORed with the key becomes
     * lowercase hex, zero-padded to two digits. For example, 'a' (0x61) XOR 'b' (0x62) is 0x03,
     * written as "03". A result above 0xff produces more than two digits.
     */
    private static String xorEncode(String input, String key) {
        String encryptedString = "";
        for (; key.length() < input.length(); key = key + key);
        for (int i = 0; i < input.length(); i++) {
            String encodeChar =  Integer.toHexString(input.charAt(i) ^ key.charAt(i));
            if (encodeChar.length() < 2) {
                encodeChar = "0" + encodeChar;
            }
            if (i == 0) {
                encryptedString = encodeChar;
            } else {
                encryptedString = encryptedString + encodeChar;
            }
        }
        return encryptedString;
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

}
