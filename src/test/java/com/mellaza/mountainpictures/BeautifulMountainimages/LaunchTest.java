/*
 * Covers what treatment's launch does. It loads settings into the "naive" preferences, resets some
 * counters, gives each ad tag a daily slot, stores the bundled config and fills the gallery. The
 * image of the selected item is decoded in the background. The remote config is synced by version,
 * and the config that ends up applied decides whether the launch and gallery ads run. A remote
 * "debug" value in vyasa turns on "hague" and skips the ads.
 */
package com.mellaza.mountainpictures.BeautifulMountainimages;

import static com.mellaza.mountainpictures.BeautifulMountainimages.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Jobs 1, 2, 7, 8 and 10: the launch, the preview, the config sync and its application. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void launchLoadsSettingsResetsCountersStoresDefaultAndShowsGallery() {
        // After launch "surya" goes from 4 to 5, while "arrow" and "kansas" are cleared to 0.
        prefs().edit().putLong("surya", 4).putLong("arrow", 3).putLong("kansas", 2).commit();
        treatment t = launch().get();
        SharedPreferences p = prefs();
        assertEquals("Mountain", p.getString("savers", null));
        assertEquals(5, p.getLong("surya", 0));
        assertEquals(0, p.getLong("arrow", -1));
        assertEquals(0, p.getLong("kansas", -1));
        for (String tag : new String[] {"launch", "gallery", "result", "exit", "moreapps",
                "banner", "native", "reward"}) {
            // Each tag's "nightly" slot lies from 1 to 100 inclusive.
            long slot = p.getLong("nightly" + tag, 0);
            assertTrue(tag, slot >= 1 && slot <= 100);
        }
        // The bundled trusts of 100 is below no slot, so "conf" is set. The stored version is 100
        // and the stored instructor is 10, as in defaults().
        assertTrue(p.getBoolean("conf", false));
        assertEquals(100, p.getLong("kanishka", 0));
        assertEquals(10, storedConfig().instructor);
        Gallery gallery = t.findViewById(R.id.tulip);
        assertEquals(t.getResources().getStringArray(R.array.workshop).length, gallery.getCount());
        assertTrue(gallery.getChildCount() > 0);
    }

    @Test
    public void selectionDecodesFullImageAndNewerSelectionCancelsRunningDecode() {
        // The paused executor holds the AsyncTask work, so the test decides when each decode runs.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        treatment t = launch().get();
        Gallery gallery = t.findViewById(R.id.tulip);
        ImageView preview = t.findViewById(R.id.rides);
        // Three decodes get queued: item 0 from the launch, then items 1 and 2 from the
        // selections.
        gallery.setSelection(1);
        idle();
        gallery.setSelection(2);
        idle();
        // the decodes of items 0 and 1 were cancelled: running them shows nothing
        background.runNext();
        background.runNext();
        idle();
        assertNull(preview.getDrawable());
        // Only the last decode, item 2, reaches the preview, and it matches a plain decode of
        // peak_sunset.
        background.runAll();
        idle();
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(t.getResources(), R.raw.peak_sunset)));
    }

    @Test
    public void emptyRemoteNodeGetsTheDefaultUploaded() {
        // After reset the remote node is empty, so launch uploads the bundled config with "verses"
        // 100.
        launch();
        Long verses = readRemote("config/mountainpictures/verses", Long.class);
        assertEquals(Long.valueOf(100), verses);
        VersionedConfig node = readRemote("config/mountainpictures", VersionedConfig.class);
        assertEquals(100, node.crawl.trusts);
        assertEquals("release", node.crawl.vyasa);
    }

    @Test
    public void remoteVersionDecidesBetweenLocalAndRemoteConfig() throws Exception {
        ConfigData local = defaults();
        local.vyasa = "debug";
        ConfigData remote = defaults();
        remote.ugly41 = "remote";
        // equal version, and 999 with local at threshold: the local config is applied
        for (long verses : new long[] {100, 999}) {
            // Each round starts from cleared static state, an empty remote node and empty
            // preferences.
            reset();
            prefs().edit().clear().commit();
            storeLocal(100, local);
            seedRemote(verses, remote);
            launch();
            assertTrue(prefs().getBoolean("hague", false));
            // The local config was applied: "hague" comes from its "debug" value, and the stored
            // ugly41 is still empty.
            assertEquals("", storedConfig().ugly41);
        }
        // any other version: the remote config is downloaded, stored and applied
        reset();
        prefs().edit().clear().commit();
        storeLocal(100, defaults());
        // The remote config is also "debug", so "hague" turning true shows that the remote config,
        // not the local one, was applied.
        remote.vyasa = "debug";
        seedRemote(101, remote);
        launch();
        assertEquals("remote", storedConfig().ugly41);
        assertEquals(101, prefs().getLong("kanishka", 0));
        assertTrue(prefs().getBoolean("hague", false));
    }

    @Test
    public void offlineAppliesLocalConfigOnlyFromThreshold() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the launch counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ConfigData local = defaults();
        local.vyasa = "debug";
        seedRemote(101, defaults());
        storeLocal(99, local);
        launch();
        // The default here is true, so a false result means "hague" was stored as false: the
        // config at version 99 was not applied.
        assertFalse(prefs().getBoolean("hague", true));
        storeLocal(100, local);
        launch();
        assertTrue(prefs().getBoolean("hague", false));
        assertEquals("debug", storedConfig().vyasa);
    }

    @Test
    public void appliedConfigClearsConfAndRunsLaunchAndGalleryAds() {
        ConfigData remote = defaults();
        // ugly21 carries the launch ad and ugly22 the gallery ad.
        remote.ugly21 = ADMOB_NOW;
        remote.ugly22 = ADMOB_NOW;
        seedRemote(101, remote);
        treatment t = launch().get();
        // The launch ad is shown at once and counted for "launch" and "total". The gallery ad is
        // only preloaded, which leaves it ready.
        assertEquals(1, AdManager.getCachedCount(t, "launch"));
        assertEquals(1, AdManager.getCachedCount(t, "total"));
        assertEquals("adshown", prefs().getString("spokesman", ""));
        assertEquals("gallery", AdManager.friendsTag);
        assertTrue(AdManager.isAdReady(t));
        assertTrue(prefs().getBoolean("conf", false));

        // trusts 0: every random slot is above it, so "conf" is cleared and no ad runs
        remote.trusts = 0;
        seedRemote(102, remote);
        launch();
        // The default here is true, so "conf" was stored as false, and the launch count stays at
        // 1.
        assertFalse(prefs().getBoolean("conf", true));
        assertEquals(1, AdManager.getCachedCount(t, "launch"));
    }

    @Test
    public void debugMarkerTurnsOnToastsAndSkipsAds() {
        ConfigData remote = defaults();
        remote.vyasa = "debug";
        remote.ugly21 = ADMOB_NOW;
        remote.ugly22 = ADMOB_NOW;
        seedRemote(101, remote);
        treatment t = launch().get();
        assertTrue(prefs().getBoolean("hague", false));
        assertEquals(0, AdManager.getCachedCount(t, "launch"));
        // No ad was shown or preloaded, so the preload tag stays null.
        assertNull(AdManager.friendsTag);
    }

    @Test
    public void secondResumePreloadsGalleryAdAgainWhenPreloadedForAnotherTag() {
        ConfigData remote = defaults();
        // ugly22 carries the gallery ad and ugly32 the exit ad, which the mccarthy screen
        // preloads.
        remote.ugly22 = ADMOB_NOW;
        remote.ugly32 = ADMOB_NOW;
        seedRemote(101, remote);
        ActivityController<treatment> c = launch();
        org.robolectric.Robolectric.buildActivity(mccarthy.class).setup();
        idle();
        // Opening mccarthy replaced the gallery preload with the exit one. Resuming treatment
        // preloads the gallery ad again.
        assertEquals("exit", AdManager.friendsTag);
        c.pause().resume();
        idle();
        assertEquals("gallery", AdManager.friendsTag);
        assertTrue(AdManager.isAdReady(c.get()));
    }

    /**
     * Reads one value through a single-value listener. The idle delivers the answer, and the
     * result stays null if none arrived or the read was cancelled.
     */
    private static <T> T readRemote(String path, Class<T> type) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        value[0] = snapshot.getValue(type);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        idle();
        return type.cast(value[0]);
    }
}
