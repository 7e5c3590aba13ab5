/*
 * Tests the result activity mccarthy under Robolectric: its texts, which buttons show for the
 * stored counters and ad settings, where the rate, exit and close buttons lead, and whether a
 * pause and resume keeps it open. Shared state comes from the statically imported AppTestSupport
 * helpers and the stub ad SDKs, and each test reads preferences that the activity itself writes.
 */
package com.mellaza.mountainpictures.BeautifulMountainimages;

import static com.mellaza.mountainpictures.BeautifulMountainimages.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 11 to 14: the result screen, its rate, exit and close buttons, and its resume rules. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    /**
     * The app id that the rate button puts into both the market and the https store URIs checked
     * below.
     */
    private static final String PACKAGE = "com.mellaza.mountainpictures.BeautifulMountainimages";

    @Before
    public void setUp() throws Exception {
        reset();
        launch(); // the result screen opens from the gallery, which loads the settings
        // This stored message is what the screen shows in R.id.predator, as the first test
        // asserts.
        prefs().edit().putString("redirected", "Wallpaper set").commit();
    }

    private static mccarthy open() {
        // setup() takes the activity through create, start and resume, so each call gives a fresh
        // screen that reads the preferences as they stand now.
        mccarthy m = Robolectric.buildActivity(mccarthy.class).setup().get();
        idle();
        return m;
    }

    private static String text(mccarthy m, int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTextsRatingPromptAndHidesSecondButtonAfterEnoughActions() {
        // With only "arrow" set to 1, both the rating block and the Exit button stay visible.
        prefs().edit().putLong("arrow", 1).commit();
        mccarthy m = open();
        assertEquals("Mountain Wallpapers", text(m, R.id.kbytes));
        assertEquals("Wallpaper set", text(m, R.id.predator));
        assertEquals("Like these wallpapers? Rate them!", text(m, R.id.swiss));
        assertEquals("Rate", text(m, R.id.flap));
        assertEquals("Exit", text(m, R.id.zaid));
        assertEquals(View.VISIBLE, m.findViewById(R.id.assemblies).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.zaid).getVisibility());

        // Adding "kansas" = 1 makes the next open hide Exit and move Rate from the right edge to
        // the centre (CENTER_IN_PARENT is TRUE, ALIGN_PARENT_RIGHT is 0).
        prefs().edit().putLong("kansas", 1).commit();
        m = open();
        assertEquals(View.GONE, m.findViewById(R.id.zaid).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) m.findViewById(R.id.flap).getLayoutParams())
                .getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        // After both opens, the stored "sanitation" counter is exactly 1.
        assertEquals(1, prefs().getLong("sanitation", 0));
    }

    @Test
    public void resultAdShowsInsteadOfRatingAndExitAdIsPreloaded() {
        ConfigData config = defaults();
        // Turning on both ad slots makes the screen show the result ad in place of the rating
        // prompt, so swiss reads "Thank you!" and assemblies is gone, while the exit ad is already
        // loaded.
        config.ugly31 = ADMOB_NOW;
        config.ugly32 = ADMOB_NOW;
        storeLocal(101, config);
        mccarthy m = open();
        assertEquals(1, AdManager.getCachedCount(m, "result"));
        assertEquals("Thank you!", text(m, R.id.swiss));
        assertEquals(View.GONE, m.findViewById(R.id.assemblies).getVisibility());
        assertEquals("exit", AdManager.friendsTag);
        assertTrue(AdManager.isAdReady(m));
    }

    @Test
    public void rateOpensStoreAppOnceCountsItThenOpensMoreApps() {
        // The Play Store package is registered as the handler for the market URI so that the store
        // intent resolves. Without it, Rate falls back to the web page, as the next test shows.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(market, resolveInfo("com.android.vending"));
        mccarthy m = open();
        m.findViewById(R.id.flap).performClick();
        Intent opened = shadowOf(m).getNextStartedActivity();
        assertEquals("com.android.vending", opened.getComponent().getPackageName());
        assertEquals(market.getData(), opened.getData());
        // "wardrobe" counts the store visit. A second click opens ching instead and leaves the
        // count at 1, so the store opens only once.
        assertEquals(1, prefs().getLong("wardrobe", 0));

        m.findViewById(R.id.flap).performClick();
        assertEquals(ching.class.getName(),
                shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, prefs().getLong("wardrobe", 0));
    }

    @Test
    public void rateFallsBackToWebPageAndLaterToDeveloperLinkByDatatype() {
        // No market handler is registered here, so the first click opens the https details page.
        mccarthy m = open();
        m.findViewById(R.id.flap).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE),
                shadowOf(m).getNextStartedActivity().getData());

        ConfigData config = defaults();
        // A stored datatype of "LINK" switches Rate to the developer page, started with
        // FLAG_ACTIVITY_NEW_TASK, and records "linkopen" in "spokesman".
        config.datatype = "LINK";
        storeLocal(100, config);
        m = open();
        m.findViewById(R.id.flap).performClick();
        Intent developer = shadowOf(m).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Mellaza"),
                developer.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, developer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("linkopen", prefs().getString("spokesman", ""));
    }

    @Test
    public void exitShowsReadyExitAdElseClosesAndCloseCloses() {
        ConfigData config = defaults();
        config.ugly32 = ADMOB_NOW;
        storeLocal(101, config);
        mccarthy m = open();
        m.findViewById(R.id.zaid).performClick();
        // With the exit ad ready, Exit shows the ad instead of finishing. It is cached once,
        // tagged "exit", and "spokesman" becomes "adshown".
        assertFalse(m.isFinishing());
        assertEquals(1, AdManager.getCachedCount(m, "exit"));
        assertEquals("exit", AdManager.shownTag);
        assertEquals("adshown", prefs().getString("spokesman", ""));

        // With the default settings there is no exit ad, so Exit finishes the activity, and the
        // close button barbecue finishes it as well.
        storeLocal(100, defaults());
        m = open();
        m.findViewById(R.id.zaid).performClick();
        assertTrue(m.isFinishing());
        m = open();
        m.findViewById(R.id.barbecue).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void resumeStaysOrClosesBySpokesmanAndShownAdTag() {
        // Each row gives the "spokesman" value, the shown ad tag and the expected outcome. Only a
        // shown "exit" ad, "linkopen" and "moreapps" make the screen close on resume.
        String[][] cases = {
            {"waiting", "", "stays"}, {"screen", "", "stays"}, {"adshown", "result", "stays"},
            {"adshown", "exit", "closes"}, {"linkopen", "", "closes"}, {"moreapps", "", "closes"},
        };
        for (String[] c : cases) {
            ActivityController<mccarthy> controller = Robolectric.buildActivity(mccarthy.class).setup();
            // These values are written after setup, so they affect only the pause and resume
            // below, not startup.
            prefs().edit().putString("spokesman", c[0]).commit();
            AdManager.shownTag = c[1];
            controller.pause().resume();
            // The failure message names the case, for example "adshown/exit".
            assertEquals(c[0] + "/" + c[1], c[2].equals("closes"), controller.get().isFinishing());
            // Every case, closing or not, leaves "spokesman" reset to "screen" after the resume.
            assertEquals("screen", prefs().getString("spokesman", ""));
        }
    }
}
