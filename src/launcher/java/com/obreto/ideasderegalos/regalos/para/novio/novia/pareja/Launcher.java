/*
 * Starts every launcher activity of the app under Robolectric and prints what each screen shows.
 * main hands the class to JUnit so that launch runs under the Robolectric runner. launch finds the
 * MAIN/LAUNCHER activities of this package, starts each one and reads its grid. waitForThumbnails
 * runs the main looper between short sleeps, so images decoded on other threads reach their views
 * before they are counted.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric standing for the phone: does a launcher's part, finding the
 * manifest's MAIN/LAUNCHER activities and starting each, then prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // JUnit is used instead of a direct call to launch because only then does the runner named
        // in @RunWith set up the Android environment first.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(main, 0)) {
            Intent intent = new Intent(main).setClassName(context, entry.activityInfo.name);
            // setup takes the activity through to resumed and visible, so its grid is laid out.
            // The casts require an AppCompatActivity whose R.id.recycler grid uses a
            // GridLayoutManager.
            AppCompatActivity screen = (AppCompatActivity) Robolectric.buildActivity(
                    Class.forName(entry.activityInfo.name).asSubclass(AppCompatActivity.class), intent)
                    .setup().get();
            RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recycler);
            int loaded = waitForThumbnails(grid);
            // This needs at least one laid-out cell.
            ImageView first = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
            System.out.printf("%s: \"%s\", %d cells in %d columns, thumbnails %dx%d px, %d of %d shown with an image%n",
                    entry.activityInfo.name, screen.getSupportActionBar().getTitle(),
                    grid.getAdapter().getItemCount(), ((GridLayoutManager) grid.getLayoutManager()).getSpanCount(),
                    first.getLayoutParams().width, first.getLayoutParams().height, loaded, grid.getChildCount());
        }
    }

    /** Lets the decoding threads and the main looper run until every shown thumbnail has its image, or 10 s pass. */
    private static int waitForThumbnails(RecyclerView grid) throws InterruptedException {
        int loaded = 0;
        // The first pass does not sleep, and each later pass waits 20 ms. After 10 s the partial
        // count is returned instead of failing.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Idling runs the callbacks that the decoder posted, and those callbacks set the
            // images.
            shadowOf(Looper.getMainLooper()).idle();
            loaded = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                    loaded++;
                }
            }
            // An empty grid ends the wait at once, because 0 equals 0.
            if (loaded == grid.getChildCount()) {
                break;
            }
        }
        return loaded;
    }
}
