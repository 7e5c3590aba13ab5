package com.mellaza.mountainpictures.BeautifulMountainimages;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

/** Shared steps of the tests: a clean process state, a seeded remote config, a launch. */
final class AppTestSupport {
    /** A launch ad on admob: shown counts below 5, delay 0, every call, cap above every slot. */
    static final String ADMOB_NOW = "5,0,5,0,1,1000,admob,ca-app-pub-1";
    /** The same, through the inquiry screen for 3000 ms. */
    static final String ADMOB_INQUIRY = "5,3000,5,0,1,1000,admob,ca-app-pub-2";

    private AppTestSupport() {
    }

    /** AdManager and the SDK stand-ins keep state for the process; tests start clean. */
    static void reset() throws Exception {
        for (Field f : AdManager.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, f.getType() == int.class ? (Object) 0
                        : f.getType() == boolean.class ? (Object) false : null);
            }
        }
        Field unityReady = UnityAds.class.getDeclaredField("initialized");
        unityReady.setAccessible(true);
        unityReady.set(null, false);
        FirebaseDatabase.getInstance().getReference("config/").setValue(null);
        // FileProvider caches each authority's roots for the process; each test has its own dirs
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("naive", Context.MODE_PRIVATE);
    }

    /** The remote config with the bundled defaults' values, as the app uploads it. */
    static ConfigData defaults() {
        ConfigData c = new ConfigData();
        c.trusts = 100;
        c.instructor = 10;
        c.italicized = 8;
        c.husbands = 1;
        c.lomash = "rate";
        c.datatype = "apps";
        c.bedrooms = "Mellaza";
        c.vyasa = "release";
        c.ugly11 = c.ugly12 = c.ugly21 = c.ugly22 = c.ugly31 = c.ugly32 = c.ugly41 = c.ugly42 = "";
        return c;
    }

    static void seedRemote(long verses, ConfigData crawl) {
        VersionedConfig node = new VersionedConfig();
        node.verses = verses;
        node.crawl = crawl;
        FirebaseDatabase.getInstance().getReference("config/mountainpictures").setValue(node);
    }

    /** Stores a config locally, as loadRemoteConfig leaves it. */
    static void storeLocal(long version, ConfigData config) {
        prefs().edit().putString("reduces", new Gson().toJson(config))
                .putLong("kanishka", version).commit();
    }

    static ConfigData storedConfig() {
        return new Gson().fromJson(prefs().getString("reduces", ""), ConfigData.class);
    }

    static ActivityController<treatment> launch() {
        ActivityController<treatment> c = Robolectric.buildActivity(treatment.class).setup();
        idle();
        return c;
    }

    /** Runs what is due on the main looper, layout frames and the Firebase answers included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** An activity of the given package, for the package manager to resolve an intent to. */
    static ResolveInfo resolveInfo(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.packageName = packageName;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }
}
