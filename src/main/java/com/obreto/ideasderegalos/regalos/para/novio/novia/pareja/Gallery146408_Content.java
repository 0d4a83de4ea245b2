/*
 * Opens one photo at full size. onCreate picks the file from the intent's position and asks the
 * shared ImageCache for it. It then either shows the cached image at once or leaves an
 * ImageLoadTarget to fill the view when decoding ends.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen of Gallery146408: shows the full photo at the tapped position ("index_position").
 */
public class Gallery146408_Content extends AndromoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery146408_activity_title);

        // A missing extra selects the first photo, and a position outside the array throws.
        int position = getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery146408_photo_files);
        // If entry 1 of the array is photo_2.jpg, as the tests expect, position 1 opens
        // Gallery146408/gallery_784667_643516_146408/photo_2.jpg.
        String filename = "Gallery146408/gallery_784667_643516_146408/" + photoFiles[position];

        ImageView photo = findViewById(R.id.photo);
        // The tag must be set before the request, because ImageLoadTarget sets the image only
        // while the tag still equals this file name.
        photo.setTag(filename);
        BitmapDrawable cachedImage = ImageCache.getInstance(this).loadDrawable(filename, new ImageLoadTarget(photo, filename));
        if (cachedImage != null) {
            photo.setImageDrawable(cachedImage);
            // Clearing the tag matches what ImageLoadTarget does after it delivers an image.
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery146408_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[]{Gallery146408.class.getName()};
    }
}
