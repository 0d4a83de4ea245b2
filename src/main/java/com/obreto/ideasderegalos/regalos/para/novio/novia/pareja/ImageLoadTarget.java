/*
 * Carries one view, and the asset key it was requested for, from ImageCache back to the main
 * thread.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a decoded image for one view. A recycled view may by then wait for another file, so
 * the image is set only while the view's tag still is this key.
 */
public class ImageLoadTarget {
    private final ImageView view;
    private final String key;

    public ImageLoadTarget(ImageView view, String key) {
        this.view = view;
        this.key = key;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (key.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag means a second delivery for the same key leaves the view alone.
            view.setTag(null);
        }
    }
}
