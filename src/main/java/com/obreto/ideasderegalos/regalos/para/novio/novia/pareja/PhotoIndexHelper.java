/*
 * Static helper that reads one color from the current theme.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.content.Context;
import android.util.TypedValue;

public final class PhotoIndexHelper {

    private PhotoIndexHelper() {
    }

    /** The theme's colorAccent. */
    public static int getAccentColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        // Passing true resolves references. If the attribute is not found, data keeps its initial
        // 0.
        return value.data;
    }
}
