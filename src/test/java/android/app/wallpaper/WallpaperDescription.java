package android.app.wallpaper;

/**
 * Empty placeholder: Robolectric 4.18.1's wallpaper shadow loads this class, which android-all 15
 * lacks.
 */
public final class WallpaperDescription {
}
