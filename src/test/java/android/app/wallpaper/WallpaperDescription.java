package android.app.wallpaper;

/**
 * Host fix for the tests: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class,
 * which Android 15 (SDK 35) lacks; without it WallpaperManager cannot load under Robolectric.
 */
public final class WallpaperDescription {
}
