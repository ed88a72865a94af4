package android.app.wallpaper;

/** Missing from android-all 15-robolectric-14663667-2, but named in Robolectric's ShadowWallpaperManager. */
public final class WallpaperDescription {
}
