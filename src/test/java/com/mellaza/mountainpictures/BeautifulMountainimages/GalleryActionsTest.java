/*
 * Drives the treatment screen's wallpaper, save and share actions and the ad shown from its
 * gallery. For each action it checks the side effects: the wallpaper bitmap, the saved file and
 * its media-store row, the shared PNG and its content URI, the preference counters it increments,
 * and the mccarthy result screen it opens. Save and share need the write-storage permission; when
 * it is missing they wait, and only a granting onRequestPermissionsResult runs the action. The
 * gallery-ad test seeds a remote config, builds thumbnails until an ad is due, and passes the
 * inquiry screen's result back.
 */
package com.mellaza.mountainpictures.BeautifulMountainimages;

import static com.mellaza.mountainpictures.BeautifulMountainimages.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Jobs 3 to 6 and 9: set wallpaper, save, share, the storage permission and the gallery ad. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActionsTest {
    /**
     * The permission that save and share check before writing files.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void setWallpaperCountsItAndOpensResultScreenWithMessage() {
        treatment t = launch().get();
        // Setting the wallpaper increments both "arrow" and "lengthy" from zero. LaunchTest shows
        // "arrow" reset to 0 on each launch.
        t.findViewById(R.id.access).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(t)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(1, prefs().getLong("arrow", 0));
        assertEquals(1, prefs().getLong("lengthy", 0));
        // Building mccarthy from the started intent is enough for it to show the action's message.
        Intent next = shadowOf(t).getNextStartedActivity();
        assertEquals(mccarthy.class.getName(), next.getComponent().getClassName());
        mccarthy m = Robolectric.buildActivity(mccarthy.class, next).setup().get();
        assertEquals("Wallpaper set", ((TextView) m.findViewById(R.id.predator)).getText().toString());
    }

    @Test
    public void saveCopiesImageToDownloadsRegistersItAndCountsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        treatment t = launch().get();
        // The file is named after the first gallery item. It holds the raw resource's bytes
        // unchanged, so saving copies the image and does not re-encode it.
        t.findViewById(R.id.science).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "Mountain_peak_dawn.jpg");
        byte[] image;
        try (InputStream raw = t.getResources().openRawResource(R.raw.peak_dawn)) {
            image = raw.readAllBytes();
        }
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        ContentValues row = shadowOf(t.getContentResolver()).getInsertStatements().get(0)
                .getContentValues();
        assertEquals(saved.getAbsolutePath(), row.getAsString("_data"));
        assertEquals("image/*", row.getAsString("mime_type"));
        assertNotNull(row.getAsLong("datetaken"));
        assertEquals(1, prefs().getLong("kansas", 0));
        assertEquals(1, prefs().getLong("presiding", 0));
        Intent next = shadowOf(t).getNextStartedActivity();
        assertEquals(mccarthy.class.getName(), next.getComponent().getClassName());
        mccarthy m = Robolectric.buildActivity(mccarthy.class, next).setup().get();
        assertEquals("Saved to Downloads/Mountain_peak_dawn.jpg",
                ((TextView) m.findViewById(R.id.predator)).getText().toString());
        // saving it again replaces the file
        t.findViewById(R.id.science).performClick();
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void shareWritesPngToCacheAndSharesItsContentUri() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        treatment t = launch().get();
        // Sharing writes image.png under the cache's images folder. The file starts with the PNG
        // signature, so sharing encodes the image as PNG, whereas saving copies it.
        t.findViewById(R.id.fountains).performClick();
        File png = new File(new File(t.getCacheDir(), "images"), "image.png");
        byte[] head = Arrays.copyOf(Files.readAllBytes(png.toPath()), 4);
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
        Intent chooser = shadowOf(t).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the send intent. Its stream is a content URI whose authority is the
        // app's package name, and the send intent carries the read grant so the receiving app can
        // open it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.mellaza.mountainpictures.BeautifulMountainimages", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/image.png"));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION,
                send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void withoutPermissionSaveAndShareAskAndOnlyAGrantRunsThePendingAction() {
        treatment t = launch().get();
        // Without the permission, save requests it. The request appears as a started permission
        // activity, and nothing else is started.
        t.findViewById(R.id.science).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(t).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(STORAGE[0]));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(t).getNextStartedActivity().getAction());
        // The queue is empty, so the save has not run.
        assertNull(shadowOf(t).getNextStartedActivity());
        // A denial runs nothing and counts nothing.
        t.onRequestPermissionsResult(asked.requestCode, STORAGE,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(t).getNextStartedActivity());
        assertEquals(0, prefs().getLong("kansas", 0));

        // The shadow application must hold the permission as well as the result reporting a grant.
        // Then the pending save runs, opens mccarthy and counts once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        t.onRequestPermissionsResult(asked.requestCode, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(mccarthy.class.getName(),
                shadowOf(t).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, prefs().getLong("kansas", 0));

        // Once the permission is revoked, share is held back in the same way.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        t.findViewById(R.id.fountains).performClick();
        assertNull(shadowOf(t).getNextStartedActivity());
        // The save's request code is reused here and share runs, so save and share share one
        // request code and the grant runs whichever action is pending.
        t.onRequestPermissionsResult(asked.requestCode, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(t).getNextStartedActivity().getAction());
    }

    @Test
    public void galleryAdShowsThroughInquiryAfterEnoughThumbnails() {
        // Version 101 differs from the bundled 100, so at launch this config is downloaded and
        // applied. ugly22 carries the gallery ad, shown through inquiry for 3000 ms.
        ConfigData config = defaults();
        config.instructor = 0;
        config.italicized = 0;
        config.ugly22 = ADMOB_INQUIRY;
        seedRemote(101, config);
        ActivityController<treatment> c = launch();
        treatment t = c.get();
        Gallery gallery = t.findViewById(R.id.tulip);
        // Each getView call builds one thumbnail. The loop stops at the first activity started for
        // a result, or after 20 calls.
        for (int i = 0; i < 20 && shadowOf(t).peekNextStartedActivityForResult() == null; i++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        ShadowActivity.IntentForResult forResult = shadowOf(t).getNextStartedActivityForResult();
        assertEquals(inquiry.class.getName(), forResult.intent.getComponent().getClassName());
        // The ad goes through inquiry with request code 7, and the config's second field arrives
        // as the "soprano" extra. It is already counted as shown for "gallery" before the message
        // screen runs.
        assertEquals(7, forResult.requestCode);
        assertEquals(3000, forResult.intent.getLongExtra("soprano", 0));
        assertEquals(1, AdManager.getCachedCount(t, "gallery"));
        assertEquals("gallery", AdManager.shownTag);

        inquiry message = Robolectric.buildActivity(inquiry.class, forResult.intent).setup().get();
        // After 3000 ms the message screen finishes with RESULT_OK. Handing that result back to
        // treatment is what makes AdManager show the ad and record "adshown".
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(message.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(message).getResultCode());
        shadowOf(t).receiveResult(forResult.intent, Activity.RESULT_OK,
                shadowOf(message).getResultIntent());
        assertEquals("adshown", prefs().getString("spokesman", ""));
    }
}
