/*
 * Holds a static check of the running Android level, and the private constructor keeps the class
 * from being instantiated.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.os.Build;

public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /** WallpaperManager came with API 5 (Eclair). */
    public static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
