/*
 * Checks the ching screen: its title, the labels and "Free" tags of its eight app tiles, its own
 * "moreapps" ad, the share menu item, the close button, and how a tile opens its app's store page.
 * A tile opens the market URI in the store app when one resolves it, and the web page otherwise.
 */
package com.mellaza.mountainpictures.BeautifulMountainimages;

import static com.mellaza.mountainpictures.BeautifulMountainimages.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 15: the More apps screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Tile label views in tile order. FREE holds the matching "Free" tag views in the same order.
     */
    private static final int[] LABELS = {R.id.planting, R.id.thavachelvan, R.id.spectator,
        R.id.saudi, R.id.rather, R.id.pierre, R.id.nicole, R.id.planet};
    private static final int[] FREE = {R.id.affecting, R.id.oaks, R.id.tehran, R.id.timestamp,
        R.id.ivoire, R.id.renault, R.id.cans, R.id.ideals};

    @Before
    public void setUp() throws Exception {
        reset();
        launch(); // More apps opens from the result screen, after the gallery loaded the settings
    }

    /**
     * The idle lets the screen's ad call complete before the checks.
     */
    private static ching open() {
        ching c = Robolectric.buildActivity(ching.class).setup().get();
        idle();
        return c;
    }

    @Test
    public void showsTitleAndEightTilesRunsItsAdAndShares() {
        ConfigData config = defaults();
        config.ugly41 = ADMOB_NOW;
        // The locally stored config is read when the screen opens. Its ugly41 ad is shown then and
        // counted once for "moreapps".
        storeLocal(101, config);
        ching c = open();
        assertEquals("More apps", ((TextView) c.findViewById(R.id.argued)).getText().toString());
        String[] labels = {"Lakes", "Forests", "Beaches", "Deserts", "Rivers", "Waterfalls",
            "Flowers", "Sunsets"};
        for (int i = 0; i < 8; i++) {
            assertEquals(labels[i], ((TextView) c.findViewById(LABELS[i])).getText().toString());
            assertEquals("Free", ((TextView) c.findViewById(FREE[i])).getText().toString());
        }
        assertEquals("moreapps", AdManager.shownTag);
        assertEquals(1, AdManager.getCachedCount(c, "moreapps"));

        // The share item sends plain text, a store link built from the app's own package name.
        assertTrue(shadowOf(c).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + c.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        c.findViewById(R.id.avoiding).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void tileOpensItsAppInStoreAppWhenPresentElseOnTheWeb() {
        ching c = open();
        // Nothing resolves the market URI, so the tile opens the web page for its app's package.
        c.findViewById(R.id.buckle).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.lakes"),
                shadowOf(c).getNextStartedActivity().getData());

        Intent market = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.example.sunsets"));
        // Two activities resolve the market URI. The tile targets the store package by component,
        // skips the browser, and starts only one activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(market, java.util.Arrays.asList(
                        resolveInfo("org.example.browser"), resolveInfo("com.android.vending")));
        c.findViewById(R.id.pursue).performClick();
        Intent opened = shadowOf(c).getNextStartedActivity();
        assertEquals("com.android.vending", opened.getComponent().getPackageName());
        assertEquals(market.getData(), opened.getData());
        assertNull(shadowOf(c).getNextStartedActivity());
    }
}
