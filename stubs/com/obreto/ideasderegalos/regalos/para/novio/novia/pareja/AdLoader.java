package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: it loads no ad and leaves the slot empty.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout layout) {
    }
}
