/*
 * Checks the gallery grid screens for every gallery in Screens.GALLERIES. The tests cover the
 * title and the three bound cells, thumbnails decoded from the assets, and the column count and
 * thumbnail size on given screen sizes. They also check that a late decode cannot overwrite a
 * recycled cell.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

    @Test
    public void eachGalleryStartsWithItsTitleAndAGridOfThumbnailsFromTheAssets() throws Exception {
        for (String gallery : Screens.GALLERIES) {
            final AndromoActivity activity = Screens.start(gallery);
            // Each gallery's title string is looked up by name, for example
            // Gallery146408_activity_title.
            int title = activity.getResources().getIdentifier(gallery + "_activity_title", "string", activity.getPackageName());
            assertEquals(activity.getString(title), activity.getSupportActionBar().getTitle());
            assertEquals(3, Screens.grid(activity).getAdapter().getItemCount());
            // All three cells must be laid-out children and not only counted by the adapter, so
            // that thumbnail(activity, 2) below exists.
            assertEquals(3, Screens.grid(activity).getChildCount());
            // Images arrive asynchronously, so the check waits until all three are set.
            Screens.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    for (int i = 0; i < 3; i++) {
                        if (Screens.thumbnail(activity, i).getDrawable() == null) {
                            return false;
                        }
                    }
                    return true;
                }
            });
            BitmapDrawable shown = (BitmapDrawable) Screens.thumbnail(activity, 2).getDrawable();
            assertEquals(96, shown.getBitmap().getWidth()); // thumb_3.jpg, not the 320x480 photo
        }
    }

    @Test
    @Config(qualifiers = "w1000dp-h1800dp-port-mdpi")
    public void portraitScreenRoundsTheColumnsUpAndShrinksTheThumbnailsToFillTheWidth() throws Exception {
        // At mdpi 1 dp is 1 px, so 4 columns of 250 px span the full 1000 dp width.
        assertGrid(4, 250);
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void landscapeScreenSizesThumbnailsFromTheShorterSide() throws Exception {
        // 6 columns of 320 px make 1920 px, the full width at mdpi.
        assertGrid(6, 320);
    }

    private static void assertGrid(int columns, int size) throws Exception {
        for (String gallery : Screens.GALLERIES) {
            AndromoActivity activity = Screens.start(gallery);
            // The gallery name is the message, so a failure shows which screen broke.
            assertEquals(gallery, columns, ((GridLayoutManager) Screens.grid(activity).getLayoutManager()).getSpanCount());
            assertEquals(gallery, size, Screens.thumbnail(activity, 0).getLayoutParams().width);
            assertEquals(gallery, size, Screens.thumbnail(activity, 0).getLayoutParams().height);
        }
    }

    @Test
    public void aThumbnailThatHasMovedOnToAnotherFileIsNotOverwritten() throws Exception {
        for (String gallery : Screens.GALLERIES) {
            // create without setup stops after onCreate, so no layout pass binds cells while the
            // test binds holders by hand.
            AndromoActivity activity = Robolectric.buildActivity(
                    Class.forName(getClass().getPackage().getName() + "." + gallery).asSubclass(AndromoActivity.class))
                    .create().get();
            RecyclerView grid = Screens.grid(activity);
            RecyclerView.Adapter adapter = grid.getAdapter();
            final RecyclerView.ViewHolder other = adapter.onCreateViewHolder(grid, 0);
            // Binding position 1 puts thumb_2.jpg into the cache once its decode lands.
            adapter.onBindViewHolder(other, 1);
            Screens.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return ((ImageView) other.itemView.findViewById(R.id.thumbnail)).getDrawable() != null;
                }
            });

            // A fresh holder bound twice plays the part of a recycled cell.
            RecyclerView.ViewHolder recycled = adapter.onCreateViewHolder(grid, 0);
            ImageView thumbnail = (ImageView) recycled.itemView.findViewById(R.id.thumbnail);
            adapter.onBindViewHolder(recycled, 0); // thumb_1.jpg starts decoding
            adapter.onBindViewHolder(recycled, 1); // the view moves on to the cached thumb_2.jpg
            // Decoded after thumb_1.jpg: once it shows, thumb_1.jpg's image has come too.
            final RecyclerView.ViewHolder probe = adapter.onCreateViewHolder(grid, 0);
            // Position 0 misses again and queues a second thumb_1.jpg decode behind the first one.
            // Its image is therefore posted after the first one's.
            adapter.onBindViewHolder(probe, 0);
            Screens.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return ((ImageView) probe.itemView.findViewById(R.id.thumbnail)).getDrawable() != null;
                }
            });
            // The recycled cell must still hold the cached thumb_2.jpg drawable, which is the same
            // object the other cell shows.
            assertSame(((ImageView) other.itemView.findViewById(R.id.thumbnail)).getDrawable(), thumbnail.getDrawable());
        }
    }
}
