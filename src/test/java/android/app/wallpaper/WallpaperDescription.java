package android.app.wallpaper;

/**
 * Test-only placeholder for an SDK 36 class. Robolectric 4.18.1's ShadowWallpaperManager names it
 * in its method signatures, so on SDK 35 the shadow fails to load without it (robolectric#11520;
 * Gradle builds get it from their newer compile SDK). Never used by the app or the tests.
 */
public final class WallpaperDescription {
}
