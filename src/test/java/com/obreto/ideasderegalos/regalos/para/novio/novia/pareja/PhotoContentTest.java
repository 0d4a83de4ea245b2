/*
 * Taps the second thumbnail of each gallery and follows the intent to its detail screen. It checks
 * the target class, the position extra, the flags and the title. It also checks that the decoded
 * photo matches photo_2.jpg pixel for pixel.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives decoded bitmaps real pixels, which sameAs needs in order to tell two
 * photos apart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoContentTest {

    @Test
    public void aTapOnAThumbnailOpensItsDetailScreenShowingThatPhoto() throws Exception {
        for (String gallery : Screens.GALLERIES) {
            AndromoActivity grid = Screens.start(gallery);
            Screens.grid(grid).getChildAt(1).performClick();

            // The tap only records the started intent, and the detail screen is built from that
            // intent by hand below.
            Intent tap = shadowOf(grid).getNextStartedActivity();
            assertEquals(getClass().getPackage().getName() + "." + gallery + "_Content", tap.getComponent().getClassName());
            assertEquals(1, tap.getIntExtra("index_position", -1));
            assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

            // Passing the tapped intent delivers index_position 1 to the detail screen.
            AndromoActivity content = Robolectric.buildActivity(
                    Class.forName(tap.getComponent().getClassName()).asSubclass(AndromoActivity.class), tap).setup().get();
            assertEquals(grid.getSupportActionBar().getTitle(), content.getSupportActionBar().getTitle());
            final ImageView photo = (ImageView) content.findViewById(R.id.photo);
            Screens.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return photo.getDrawable() != null;
                }
            });
            Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
            Bitmap expected = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets()
                    .open(Screens.photoPath(gallery, "photo_2.jpg")));
            assertTrue(gallery, expected.sameAs(shown));
            // Comparing against photo_1.jpg as well catches a detail screen that ignored the extra
            // and fell back to position 0.
            Bitmap first = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets()
                    .open(Screens.photoPath(gallery, "photo_1.jpg")));
            assertTrue(gallery, !first.sameAs(shown));
        }
    }
}
