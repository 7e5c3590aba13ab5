/*
 * Exercises AdManager's static ad rules against a launched treatment screen. It covers per-tag and
 * total daily counts of shown and clicked ads kept in the "naive" preferences, the every-nth-call
 * delivery rule, choosing a network by name, readiness, the request-code handshake and unloading.
 * Each test first clears AdManager's static fields through reset, because that state otherwise
 * lasts across tests in one process.
 */
package com.mellaza.mountainpictures.BeautifulMountainimages;

import static com.mellaza.mountainpictures.BeautifulMountainimages.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.sql.Date;

/** Job 17: the ad rules. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * The launched treatment activity, used as the context of every ad call here.
     */
    private treatment gallery;

    @Before
    public void setUp() throws Exception {
        reset();
        gallery = launch().get();
    }

    /**
     * Sets the network and loads an ad for the tag. The idle lets the load callback run, which
     * isAdReady needs before it can turn true.
     */
    private void preload(String network, String tag) {
        AdManager.setNetworkName(network);
        AdManager.loadAndShowFriends("game#place", gallery, tag);
        idle();
    }

    @Test
    public void countsShownAndClickedPerTagPerDayAndInTotal() {
        preload("admob", "gallery");
        AdManager.showAdWithResult(gallery, 0, "gallery");
        AdManager.showAdWithResult(gallery, 0, "gallery");
        // The left-application callback is what counts a click: the "amount" keys reach 1, while
        // the two shows made "cached" reach 2.
        AdManager.admobInterstitial.getAdListener().onAdLeftApplication();
        // A key joins a prefix, the day as eight digits and a tag or "total". java.sql.Date prints
        // the day with dashes, and those are removed.
        String day = new Date(System.currentTimeMillis()).toString().replace("-", "");
        assertEquals(2, prefs().getLong("cached" + day + "gallery", 0));
        assertEquals(2, prefs().getLong("cached" + day + "total", 0));
        assertEquals(1, prefs().getLong("amount" + day + "gallery", 0));
        assertEquals(1, prefs().getLong("amount" + day + "total", 0));
        assertEquals(2, AdManager.getCachedCount(gallery, "gallery"));
        assertEquals(1, AdManager.getAmountCount(gallery, "gallery"));
        // A tag with no shows reads 0.
        assertEquals(0, AdManager.getCachedCount(gallery, "exit"));
    }

    @Test
    public void deliversAfterDelayOnEveryNthCallWhileSlotIsUnderCap() {
        // Stores 50 as the "cadence" tag's daily slot, under the key "nightly" plus the tag. With
        // a cap of 51 the slot is below the cap, so with 2 and 3 as delay and nth the calls go
        // "--Y--Y-".
        prefs().edit().putLong("nightlycadence", 50).commit();
        StringBuilder calls = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            calls.append(AdManager.shouldDeliver(gallery, "cadence", 2L, 3L, 51L) ? 'Y' : '-');
        }
        assertEquals("--Y--Y-", calls.toString());
        // With a cap of 50 the slot is no longer below it, so nothing is delivered: the slot must
        // be strictly under the cap.
        assertFalse(AdManager.shouldDeliver(gallery, "cadence", 2L, 1L, 50L));
    }

    @Test
    public void networkIsChosenByNameAndUnknownNameLoadsNothing() {
        // The network name matches regardless of case, and showing the loaded ad records "adshown"
        // under "spokesman".
        preload("FaceBook", "gallery");
        assertTrue(AdManager.isAdReady(gallery));
        AdManager.showAdWithResult(gallery, 0, "gallery");
        assertEquals("adshown", prefs().getString("spokesman", ""));

        AdManager.setNetworkName("unity");
        AdManager.loadAndShow("game#place", gallery, 0L, "moreapps");
        // the stand-in completes what it shows; AdManager counts a completed Unity ad
        assertEquals(1, AdManager.getAmountCount(gallery, "moreapps"));
        // once the placement is ready, the next call shows it at once
        AdManager.loadAndShow("game#place", gallery, 0L, "moreapps");
        assertEquals(2, AdManager.getAmountCount(gallery, "moreapps"));

        // With "hague" set, an unknown network name loads nothing and shows the "Unknown ad
        // network" toast.
        prefs().edit().putBoolean("hague", true).commit();
        preload("nosuchnetwork", "exit");
        assertFalse(AdManager.isAdReady(gallery));
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isReadyOnlyForTheRequestingScreenWithALoadedAd() {
        assertFalse(AdManager.isAdReady(gallery));
        AdManager.setNetworkName("admob");
        AdManager.loadAndShowFriends("id", gallery, "gallery");
        // The ad is not ready until the load callback runs on the looper. A null activity and a
        // different activity both read as not ready.
        assertFalse(AdManager.isAdReady(gallery));
        idle();
        assertTrue(AdManager.isAdReady(gallery));
        assertFalse(AdManager.isAdReady(null));
        Activity other = Robolectric.buildActivity(inquiry.class).setup().get();
        assertFalse(AdManager.isAdReady(other));
    }

    @Test
    public void resultShowsAdOnlyForItsRequestCodeAndOk() {
        preload("admob", "gallery");
        AdManager.showAdWithResult(gallery, 3000, "gallery");
        // Only request code 7 with RESULT_OK shows the pending ad. Code 8 and a cancelled 7 both
        // leave "spokesman" unchanged.
        AdManager.onActivityResult(8, Activity.RESULT_OK, null);
        AdManager.onActivityResult(7, Activity.RESULT_CANCELED, null);
        assertNotEquals("adshown", prefs().getString("spokesman", ""));
        AdManager.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals("adshown", prefs().getString("spokesman", ""));
    }

    @Test
    public void destroyingUnloadsTheAds() {
        preload("admob", "gallery");
        // For admob, destroyAds sets the interstitial field to null. For facebook only readiness
        // is checked.
        AdManager.destroyAds(gallery);
        assertNull(AdManager.admobInterstitial);
        assertFalse(AdManager.isAdReady(gallery));
        preload("facebook", "gallery");
        AdManager.destroyAds(gallery);
        assertFalse(AdManager.isAdReady(gallery));
    }
}
