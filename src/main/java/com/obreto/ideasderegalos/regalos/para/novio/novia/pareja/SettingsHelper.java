/*
 * Exposes two fixed switches for how a wallpaper is set, plus the action that opens the system's
 * wallpaper picker.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.app.Activity;
import android.content.Intent;

/** The app's settings. */
public final class SettingsHelper {
    /** Below API 9, offer the "set as" chooser instead of setting the wallpaper directly. */
    private static final boolean CHOOSER_PREFERRED = true;
    /** When no app takes the "set as" chooser, open the system's wallpaper picker instead of setting it here. */
    private static final boolean WALLPAPER_FALLBACK = false;

    private SettingsHelper() {
    }

    public static boolean isChooserPreferred() {
        return CHOOSER_PREFERRED;
    }

    public static boolean hasWallpaperFallback() {
        return WALLPAPER_FALLBACK;
    }

    public static void openWallpaperFallback(Activity activity) {
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        // Wrapping the ACTION_SET_WALLPAPER intent in a chooser lets the user pick among the apps
        // that handle it, under the title set_as_chooser_title.
        activity.startActivity(Intent.createChooser(picker, activity.getString(R.string.set_as_chooser_title)));
    }
}
