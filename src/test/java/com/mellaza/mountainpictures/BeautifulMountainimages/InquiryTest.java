/*
 * Checks the inquiry message screen. It shows the "stanley" text full screen, sets "spokesman" to
 * "waiting", and after the "soprano" milliseconds finishes with RESULT_OK and a "done" extra.
 * Without extras it never closes. Each test resets state and launches treatment first.
 */
package com.mellaza.mountainpictures.BeautifulMountainimages;

import static com.mellaza.mountainpictures.BeautifulMountainimages.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 16: the message screen. */
@RunWith(RobolectricTestRunner.class)
public class InquiryTest {
    @Before
    public void setUp() throws Exception {
        reset();
        launch();
    }

    @Test
    public void showsMessageFullScreenForGivenTimeThenReturnsOk() {
        Intent intent = new Intent().putExtra("soprano", 3000L).putExtra("stanley", "Loading ad...");
        inquiry page = Robolectric.buildActivity(inquiry.class, intent).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        // The message view is found by its position in the layout, not by an id.
        TextView message = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("Loading ad...", message.getText().toString());
        assertTrue((page.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("waiting", prefs().getString("spokesman", ""));
        // At 2900 ms the screen is still open; 200 ms more passes 3000, and the looper runs the
        // delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().hasExtra("done"));
    }

    @Test
    public void withoutExtrasStaysOpen() {
        inquiry page = Robolectric.buildActivity(inquiry.class).setup().get();
        // With no "soprano" extra, the screen is still open after a full minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(page.isFinishing());
    }
}
