/*
 * Shared test steps: start a gallery activity by class name, reach its grid and thumbnails, and
 * run the main looper until a condition holds. It can also open a photo's context menu and pick an
 * item, build asset paths, and read streams into bytes.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do as the user and the system would: start a gallery, long-press a photo, wait for images. */
final class Screens {
    static final String[] GALLERIES = {"Gallery146408", "Gallery146410"};

    private Screens() {
    }

    /**
     * setup takes the activity to visible so its grid is laid out. The name must be a class in
     * this package.
     */
    static AndromoActivity start(String gallery) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(Screens.class.getPackage().getName() + "." + gallery)
                .asSubclass(AndromoActivity.class)).setup().get();
    }

    static RecyclerView grid(AndromoActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    static ImageView thumbnail(AndromoActivity activity, int position) {
        // This throws NullPointerException when no cell is laid out at that position.
        return (ImageView) grid(activity).getChildAt(position).findViewById(R.id.thumbnail);
    }

    /** Lets the decoding thread and the main looper run until the condition holds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Each round checks first and then sleeps 10 ms, for up to 10 s. The last call after the
        // deadline turns a miss into a plain "timed out" failure.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", condition.call());
    }

    /** Long-presses the photo at position and picks the context menu item of that group. */
    static boolean pickFromContextMenu(AndromoActivity activity, int position, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Fills the menu the way a long press would, through the view's context menu listener.
        grid(activity).getChildAt(position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // The first item in the group is picked, and the result is whatever
            // onContextItemSelected returns.
            if (menu.getItem(i).getGroupId() == group) {
                return activity.onContextItemSelected(menu.getItem(i));
            }
        }
        throw new AssertionError("no item of group " + group);
    }

    static String photoPath(String gallery, String file) {
        // For example, photoPath("Gallery146408", "photo_2.jpg") cuts the 7 letters of "Gallery"
        // and gives Gallery146408/gallery_784667_643516_146408/photo_2.jpg, the path the detail
        // screens open.
        return gallery + "/gallery_784667_643516_" + gallery.substring(7) + "/" + file;
    }

    /**
     * Reads to the end of the stream in 8 KB chunks and closes the stream even when reading fails.
     */
    static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static byte[] asset(String path) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }
}
