/*
 * Shows a screen with two configurable buttons, a close button and an optional rating bar. Its
 * labels, URLs, flags and thresholds come from the "naive" preferences and from a ConfigData
 * parsed from the JSON stored under "reduces". onCreate loads these values and uses AdManager
 * gates to choose between an interstitial and a rating prompt, and it may hide the second button.
 * The click listeners then open the store page, a link or ching, or try an exit ad before
 * finishing. The "spokesman" preference carries state from clicks to onResume, which compares it
 * to decide whether to finish, and the persisted "wardrobe" and "sanitation" counters switch the
 * store and rating paths off across launches.
 */
package com.mellaza.mountainpictures.BeautifulMountainimages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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

public class mccarthy extends Activity {
    private InterstitialAd interstitialAd;
    SharedPreferences.Editor editor;
    Button flapButton;
    Button zaidButton;
    /**
     * Parsed in onCreate from "satyasheel", falling back to the "lakshmidhar" string, and added to
     * the intent that FlapOnClick opens for the link.
     */
    int intentFlags;
    ConfigData config;
    /**
     * Reset to 0 in onCreate and raised in each onResume, so the resume that follows creation can
     * be told apart from later returns to the screen.
     */
    long resumeCount;
    String parentingValue;
    String atkinsonValue;
    String bradleyValue;
    String countdownValue;
    String kudozValue;
    String kulikValue;
    String midnightValue;
    String bauerValue;
    String isntValue;
    String mithunValue;
    String lakshmidharValue;
    String wingsValue;
    String savedValue;
    String westernValue;
    String directiveValue;
    String romanValue;
    String bbbonlineUrl;
    String hotspotPackage;
    String ldapUrl;
    String dildoUrl;
    String wlanPath;
    String amenitiesValue;
    String closeoutsValue;
    String rangesValue;
    /**
     * Snapshots of persisted counters taken once in onCreate; only wardrobeCount and
     * sanitationCount are kept in step with the preferences afterwards, by the code that
     * increments them.
     */
    long arrowCount;
    long kansasCount;
    long lengthyCount;
    long presidingCount;
    long suryaCount;
    long wardrobeCount;
    long sanitationCount;
    SharedPreferences prefs;

    @Override
    protected void onDestroy() {
        // Stores savedValue as "spokesman" on teardown, the same baseline that onCreate and
        // onResume write.
        getSharedPreferences("naive", Context.MODE_PRIVATE).edit().putString("spokesman", savedValue).apply();
        super.onDestroy();
    }

    /**
     * Appends appPackageName to bbbonlineUrl and queries every activity that can view that URI.
     * The first match whose package equals hotspotPackage is launched explicitly in a new task. If
     * none matches, the URI built from dildoUrl is opened with an implicit intent instead.
     */
    public void openStorePage(Context context, String appPackageName) {
        boolean installed = false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bbbonlineUrl + appPackageName));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : appList) {
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (packageName.equals(hotspotPackage)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                context.startActivity(intent);
                installed = true;
                break;
            }
        }
        if (!installed) {
            // When no activity handles this intent, startActivity throws
            // ActivityNotFoundException, which FlapOnClick catches by finishing the screen.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dildoUrl + appPackageName)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resumeCount must start at zero so that the onResume right after creation counts as the
        // first and is skipped.
        resumeCount = 0;
        config = new ConfigData();
        prefs = getSharedPreferences("naive", Context.MODE_PRIVATE);
        savedValue = prefs.getString("tolerated", "");
        wlanPath = prefs.getString("wlan", "");
        kulikValue = prefs.getString("kulik", "");
        parentingValue = prefs.getString("parenting", "");
        atkinsonValue = prefs.getString("atkinson", "");
        directiveValue = prefs.getString("directive", "");
        kudozValue = prefs.getString("kudoz", "");
        countdownValue = prefs.getString("countdown", "");
        bauerValue = prefs.getString("bauer", "");
        hotspotPackage = prefs.getString("hotspot", "");
        wingsValue = "";
        romanValue = prefs.getString("roman", "");
        closeoutsValue = prefs.getString("closeouts", "");
        bradleyValue = prefs.getString("bradley", "");
        midnightValue = prefs.getString("midnight", "");
        westernValue = prefs.getString("western", "");
        isntValue = prefs.getString("isnt", "");
        mithunValue = prefs.getString("mithun", "");
        bbbonlineUrl = prefs.getString("bbbonline", "");
        dildoUrl = prefs.getString("dildo", "");
        ldapUrl = prefs.getString("ldap", "");
        amenitiesValue = prefs.getString("amenities", "");
        lakshmidharValue = prefs.getString("lakshmidhar", "");
        rangesValue = prefs.getString("ranges", "");
        // The stored string must parse as a decimal int, otherwise Integer.parseInt throws
        // NumberFormatException and onCreate fails.
        intentFlags = Integer.parseInt(prefs.getString("satyasheel", lakshmidharValue));

        // Sets the baseline "spokesman" value that onResume compares against when the user returns
        // to this screen.
        getSharedPreferences("naive", Context.MODE_PRIVATE).edit().putString("spokesman", savedValue).apply();
        String myJson = prefs.getString("reduces", "");
        // This local shadows the config field, so every later use of config in onCreate reads the
        // parsed JSON, while the field keeps the instance created above.
        final ConfigData config = new Gson().fromJson(myJson, ConfigData.class);
        arrowCount = prefs.getLong("arrow", 0);
        kansasCount = prefs.getLong("kansas", 0);
        lengthyCount = prefs.getLong("lengthy", 0);
        presidingCount = prefs.getLong("presiding", 0);
        suryaCount = prefs.getLong("surya", 0);
        wardrobeCount = prefs.getLong("wardrobe", 0);
        sanitationCount = prefs.getLong("sanitation", 0);
        setContentView(R.layout.replied);
        flapButton = (Button) findViewById(R.id.flap);
        flapButton.setText(prefs.getString("passing", ""));
        zaidButton = (Button) findViewById(R.id.zaid);
        zaidButton.setText(prefs.getString("deter", ""));
        // Both listeners get this activity, but FlapOnClick parses "reduces" once, here at
        // construction, while ZaidOnClick parses it again on every click.
        flapButton.setOnClickListener(new FlapOnClick(this));
        zaidButton.setOnClickListener(new ZaidOnClick(this));
        Button closeButton = (Button) findViewById(R.id.barbecue);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.assemblies);
        ratingBar.setVisibility(View.GONE);
        closeButton.setOnClickListener(new FinishOnClick(this));
        if (config.ugly31 == null) config.ugly31 = "";
        AdManager.init(this);
        // Records whether the interstitial path was chosen, which rules out the rating prompt
        // further down.
        boolean adIsShowing = false;
        AdConfig adConfig = new AdConfig(config.ugly31);
        // "wardrobe" is read fresh from preferences rather than from wardrobeCount. All four
        // conditions must hold before AdManager.shouldDeliver is tried.
        if (AdManager.getCachedCount(this, wlanPath) < adConfig.maxShown && AdManager.getAmountCount(this, wlanPath) < adConfig.maxClicks && prefs.getLong("wardrobe", 0) < 1 && prefs.getBoolean("conf", false)) {
            if (AdManager.shouldDeliver(this, wlanPath, adConfig.delay, adConfig.nth, adConfig.cap)) {
                adIsShowing = true;
            }

        }

        // The rating prompt needs no interstitial, a kudozValue count of 0, no recorded store
        // visit, and fewer than five earlier button hides. For example, sanitation 4 still allows
        // it and 5 does not.
        if (AdManager.getCachedCount(this, kudozValue) == 0 && !adIsShowing && (wardrobeCount < 1) && (sanitationCount < 5)) {

            ((TextView) findViewById(R.id.swiss)).setText(prefs.getString("jayawant", ""));
            ratingBar.setVisibility(View.VISIBLE);
            myJson = prefs.getString("reduces", "");
            final ConfigData config1 = new Gson().fromJson(myJson, ConfigData.class);
            if (config1.ugly32 == null) config1.ugly32 = "";
            adConfig = new AdConfig(config1.ugly32);

            // Hide the second button and center the first one
            if ((!prefs.getBoolean("conf", false) || AdManager.getCachedCount(this, kudozValue) == 0)
                    && (arrowCount + kansasCount) > config1.husbands && config1.lomash.equals(rangesValue)
                    || ((lengthyCount + presidingCount) > 15 && (arrowCount + kansasCount) > 1)) {
                // The condition groups as (A && B && C) || D, because && binds tighter than ||.
                // For example, arrow 3 plus kansas 1 gives 4, which is above a husbands value of
                // 2. With lomash equal to rangesValue, the first part then holds if its conf
                // clause does. Lengthy 10 plus presiding 6 gives 16, above 15, and with arrow plus
                // kansas at 2 the second part holds whatever conf is.
                zaidButton.setVisibility(View.GONE);
                Button button = flapButton;
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) button.getLayoutParams();
                // Clears ALIGN_PARENT_RIGHT (verb 0) and sets CENTER_IN_PARENT to -1, which is
                // RelativeLayout.TRUE, so the remaining button moves to the center.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                button.setLayoutParams(params);
                editor = prefs.edit();
                // The stored count and the field are both incremented, so the limit of five in the
                // rating gate holds across launches as well as within this one.
                editor.putLong("sanitation", prefs.getLong("sanitation", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("naive", Context.MODE_PRIVATE);
                sanitationCount = sanitationCount + 1;
            }
        } else {
            ((TextView) findViewById(R.id.swiss)).setText(prefs.getString("suffers", ""));
        }
        ((TextView) findViewById(R.id.kbytes)).setText(prefs.getString("finances", ""));
        ((TextView) findViewById(R.id.predator)).setText(prefs.getString("redirected", ""));


        if (adIsShowing) {
            // adConfig is still built from ugly31 here, because the rating branch that rebuilds it
            // runs only when adIsShowing is false.
            AdManager.setNetworkName(adConfig.network);
            AdManager.loadAndShow(adConfig.adId, this, adConfig.messageMillis, wlanPath);
        }
        // The second ad slot is keyed by kulikValue and configured from ugly32. It is tried
        // independently of the first, so both may be requested in the same onCreate.
        if (config.ugly32 == null) config.ugly32 = "";
        adConfig = new AdConfig(config.ugly32);
        if (AdManager.getCachedCount(this, kulikValue) < adConfig.maxShown && AdManager.getAmountCount(this, kulikValue) < adConfig.maxClicks && prefs.getLong("wardrobe", 0) < 1 && prefs.getBoolean("conf", false)) {
            AdManager.setNetworkName(adConfig.network);
            AdManager.loadAndShowFriends(adConfig.adId, this, kulikValue);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only later resumes act, because the resume that immediately follows onCreate leaves
        // resumeCount at 1.
        resumeCount++;
        if (resumeCount > 1) {
            boolean staysOpen = false;
            if (resumeCount > 1) {
                // "spokesman" matching parentingValue or savedValue keeps the screen open.
                // atkinsonValue keeps it open only when AdManager.shownTag equals wlanPath.
                if (getSharedPreferences("naive", Context.MODE_PRIVATE).getString("spokesman", "").equals(parentingValue)) {
                    staysOpen = true;
                } else if (getSharedPreferences("naive", Context.MODE_PRIVATE).getString("spokesman", "").equals(atkinsonValue)) {
                    if (AdManager.shownTag.equals(wlanPath)) {
                        staysOpen = true;
                    } else if (AdManager.shownTag.equals(kulikValue)) {
                    }
                } else if (getSharedPreferences("naive", Context.MODE_PRIVATE).getString("spokesman", "").equals(savedValue)) {
                    staysOpen = true;
                }
            }
            // When the screen stays open, the kulikValue ad is requested again if AdManager has
            // none ready. A ready ad under a different tag is destroyed and replaced, while one
            // already tagged kulikValue is left as is.
            if (staysOpen) {

                String configJson = prefs.getString("reduces", "");
                ConfigData storedConfig = new Gson().fromJson(configJson, ConfigData.class);
                if (storedConfig.ugly32 == null) storedConfig.ugly32 = "";
                AdConfig exitAdConfig = new AdConfig(storedConfig.ugly32);
                if (AdManager.getCachedCount(this, kulikValue) < exitAdConfig.maxShown && AdManager.getAmountCount(this, kulikValue) < exitAdConfig.maxClicks && prefs.getLong("wardrobe", 0) < 1 && prefs.getBoolean("conf", false)) {
                    if (AdManager.isAdReady(this)) {
                        if (!AdManager.friendsTag.equals(kulikValue)) {
                            AdManager.destroyAds(this);
                            AdManager.setNetworkName(exitAdConfig.network);
                            AdManager.loadAndShowFriends(exitAdConfig.adId, this, kulikValue);
                        }
                    } else {
                        AdManager.setNetworkName(exitAdConfig.network);
                        AdManager.loadAndShowFriends(exitAdConfig.adId, this, kulikValue);
                    }
                }
            }
            // Both branches restore "spokesman" to savedValue, so the next return is judged from
            // the baseline unless a click changes it first.
            if (!staysOpen) {
                getSharedPreferences("naive", Context.MODE_PRIVATE).edit().putString("spokesman", savedValue).apply();
                finish();
            } else {
                getSharedPreferences("naive", Context.MODE_PRIVATE).edit().putString("spokesman", savedValue).apply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to AdManager; no other part of this screen handles activity
        // results.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Listener for the first button. Its config is parsed once in the constructor, so changes to
     * "reduces" after onCreate are not seen here.
     */
    class FlapOnClick implements View.OnClickListener {
        final mccarthy activity;
        String myJson;
        ConfigData config;

        FlapOnClick(mccarthy activity) {
            myJson = prefs.getString("reduces", "");
            this.activity = activity;
            config = new Gson().fromJson(myJson, ConfigData.class);
        }

    @Override
    public void onClick(View p1) {
        // Same gate as the rating prompt, checked against the activity fields as updated by
        // earlier clicks. After one successful store visit, wardrobeCount is 1 and later clicks
        // fall through to the link or to ching.
        if (AdManager.getCachedCount(activity, kudozValue) == 0 && (activity.wardrobeCount < 1) 
					&& (activity.sanitationCount < 5)) {
            try {
                openStorePage(activity, activity.getPackageName());
                activity.editor = activity.prefs.edit();
                // Counted only after openStorePage returned without throwing. wardrobe ≥ 1 disables
                // this branch, the rating prompt and every "wardrobe < 1" gate.
                activity.editor.putLong("wardrobe", 1 + activity.prefs.getLong("wardrobe", 0));
                
                activity.editor.apply();
                prefs = getSharedPreferences("naive", Context.MODE_PRIVATE);
                activity.wardrobeCount = activity.wardrobeCount + 1;
                
            } catch (ActivityNotFoundException e) {
                // A store intent with no handler ends the screen.
                activity.finish();
            }
        } else {
            
            // This reads as (even sum and datatype matches countdownValue) or datatype matches
            // bauerValue. For example, arrow 2 + kansas 1 = 3 is odd, so only a bauerValue match
            // opens the link.
            if (((activity.arrowCount + activity.kansasCount) % 2 == 0 && (
							config.datatype.toLowerCase().equals(countdownValue))) 
					|| config.datatype.toLowerCase().equals(bauerValue)) {
            
            // The link is ldapUrl followed by the "laos" preference. datatype is lowercased before
            // the comparison, but countdownValue and bauerValue are compared as stored, so only
            // lowercase stored values can match.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder(ldapUrl).append(activity.prefs.getString("laos", "")).toString()));
            intent.addFlags(intentFlags);
            try {
                // "spokesman" is set to directiveValue before leaving. On return, onResume
                // finishes the screen unless that value equals parentingValue, savedValue, or
                // atkinsonValue with the matching ad tag.
                getSharedPreferences("naive", Context.MODE_PRIVATE).edit().putString("spokesman", directiveValue).apply();
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                activity.finish();
            }
            } 
						else
             {
		// Opens ching within this task without changing "spokesman", so onResume judges the return
		// from the baseline value.
		activity.startActivity(new Intent(activity, ching.class));		 
							
             }
        }
    }
    
    }


    /**
     * Listener for the second button. Its exit ad is shown through showAdWithResult with
     * messageMillis, unlike the onResume path, which calls loadAndShowFriends.
     */
    class ZaidOnClick implements View.OnClickListener {
        final mccarthy activity;

        ZaidOnClick(mccarthy activity) {
            this.activity = activity;

        }

        @Override
        public void onClick(View p1) {
            // Re-parses "reduces" on every click. The screen closes unless the gate, shouldDeliver and
            // isAdReady all hold.
            String configJsonString = prefs.getString("reduces", "");
            ConfigData config = new Gson().fromJson(configJsonString, ConfigData.class);
            if (config.ugly32 == null) config.ugly32 = "";
            AdConfig exitAdConfig = new AdConfig(config.ugly32);
            if ((AdManager.getCachedCount(activity, kulikValue) < exitAdConfig.maxShown && AdManager.getAmountCount(activity, kulikValue) < exitAdConfig.maxClicks && prefs.getLong("wardrobe", 0) < 1 && prefs.getBoolean("conf", false)) && AdManager.shouldDeliver(activity, kulikValue, exitAdConfig.delay, exitAdConfig.nth, exitAdConfig.cap)) {
                if (AdManager.isAdReady(activity)) {
                    AdManager.showAdWithResult(activity, exitAdConfig.messageMillis, kulikValue);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }

    }

    /**
     * Closing here leads to onDestroy, which writes "spokesman" back to savedValue.
     */
    class FinishOnClick implements View.OnClickListener {
        final mccarthy activity;

        FinishOnClick(mccarthy activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View p1) {
            activity.finish();
        }
    }


}
