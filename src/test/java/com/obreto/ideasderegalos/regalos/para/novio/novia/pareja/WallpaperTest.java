/*
 * Checks setting a photo as wallpaper from the context menu (group 1). The tests cover the storage
 * permission prompt, the rationale dialog and denial. They cover export of the asset to
 * Pictures/Ideas de Regalos under the next free name, registration of that file in the MediaStore,
 * and the ACTION_ATTACH_DATA chooser. When no app takes the chooser, they check that the wallpaper
 * is set directly, with a toast after the broadcast. MediaStoreRows is registered before each
 * test, so the app's MediaStore inserts and queries land in its list of paths.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * This is the permission the export needs.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The tests change this application's permissions and use its content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stands for the system's MediaStore as an app targeting SDK 23 sees it: one row per file path
     * (_data). Robolectric's FakeMediaProvider refuses _data, as Android does only from SDK 29 on.
     */
    public static final class MediaStoreRows extends ContentProvider {
        /**
         * Row i has id i + 1, so the first insert gets id 1.
         */
        private final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Returns an empty cursor, never null, when nothing matches.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < paths.size(); i++) {
                // With selection args, the first arg is a file path to look up. Without them, the
                // URI's last segment is read as the id, so a URI ending in 2 returns the second
                // path.
                if (selectionArgs != null ? paths.get(i).equals(selectionArgs[0]) : uri.getLastPathSegment().equals("" + (i + 1))) {
                    rows.addRow(new Object[]{i + 1, paths.get(i)});
                }
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // Returns the insert URI with the new 1-based id appended, so the app gets a row URI
            // it can pass on.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void standForTheMediaStore() {
        // Registering under MediaStore.AUTHORITY makes the app's resolver calls reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
    }

    private static File exported(String name) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ideas de Regalos");
        return new File(folder, name);
    }

    private static void clearExports() {
        // exported("") is the folder itself. listFiles gives null while the folder does not exist,
        // and the loop condition allows for that.
        File[] files = exported("").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    @Test
    public void grantedThroughThePromptTheExportedPhotoGoesToTheSetAsChooser() throws Exception {
        for (String gallery : Screens.GALLERIES) {
            // Each gallery starts with an empty folder, so its first export is named wallpaper.jpg
            // again.
            clearExports();
            // The permission is denied, so picking the item has to request it.
            shadowOf(app).denyPermissions(WRITE);
            AndromoActivity activity = Screens.start(gallery);
            // Group 1 on the second photo is the wallpaper item.
            assertTrue(Screens.pickFromContextMenu(activity, 1, 1));
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(2, request.requestCode);
            assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
            // Robolectric records the permission prompt as a started activity with this action.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

            // The grant and its result are delivered by hand, as the system would deliver them
            // after the user accepts.
            shadowOf(app).grantPermissions(WRITE);
            activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

            File file = exported("wallpaper.jpg");
            // The export holds the asset's exact bytes, here photo_2.jpg for position 1.
            assertArrayEquals(Screens.asset(Screens.photoPath(gallery, "photo_2.jpg")), Files.readAllBytes(file.toPath()));
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // Querying the attached URI goes to MediaStoreRows, whose row must point at the
            // exported file.
            Cursor row = app.getContentResolver().query(attach.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            assertTrue(gallery, row.moveToFirst());
            assertEquals(file.getAbsolutePath(), row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
        }
    }

    @Test
    public void aDeniedPermissionSetsNothing() throws Exception {
        for (String gallery : Screens.GALLERIES) {
            clearExports();
            AndromoActivity activity = Screens.start(gallery);
            Screens.pickFromContextMenu(activity, 1, 1);
            // Drops the prompt's intent so that the null check sees only what the result starts.
            shadowOf(activity).clearNextStartedActivities();
            // On a denied result, no activity may start and no file may be written.
            activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(exported("wallpaper.jpg").exists());
        }
    }

    @Test
    public void theRationaleDialogAsksOnlyOnOk() throws Exception {
        // With the rationale on, picking the item shows a dialog before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        for (String gallery : Screens.GALLERIES) {
            AndromoActivity activity = Screens.start(gallery);
            assertTrue(Screens.pickFromContextMenu(activity, 0, 1));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Idling runs whatever the button click posted before the request is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // Cancel must not request the permission.
            assertNull(shadowOf(activity).getLastRequestedPermission());

            Screens.pickFromContextMenu(activity, 0, 1);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // OK requests it with code 2, the same code the grant test answers.
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void aSecondExportTakesTheNextFreeName() throws Exception {
        // The permission is granted up front, so each pick exports at once with no prompt.
        shadowOf(app).grantPermissions(WRITE);
        for (String gallery : Screens.GALLERIES) {
            clearExports();
            AndromoActivity activity = Screens.start(gallery);
            Screens.pickFromContextMenu(activity, 0, 1);
            // The second pick finds wallpaper.jpg taken and writes wallpaper1.jpg. Positions 0 and
            // 2 give photo_1.jpg and photo_3.jpg.
            Screens.pickFromContextMenu(activity, 2, 1);
            assertArrayEquals(Screens.asset(Screens.photoPath(gallery, "photo_1.jpg")), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
            assertArrayEquals(Screens.asset(Screens.photoPath(gallery, "photo_3.jpg")), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
        }
    }

    @Test
    public void withNoChooserAppTheWallpaperIsSetFromTheAssetAndTheToastShowsOnTheBroadcast() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves. The chooser therefore cannot start, and the test expects the
        // wallpaper to be set directly.
        shadowOf(app).checkActivities(true);
        for (String gallery : Screens.GALLERIES) {
            // Clears toasts left by the previous gallery so the null check below holds.
            ShadowToast.reset();
            AndromoActivity activity = Screens.start(gallery);
            Screens.pickFromContextMenu(activity, 1, 1);
            assertNotNull(gallery, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // Height 480 shows that the full 320x480 photo was set and not its thumbnail.
            assertEquals(480, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
            // No toast may appear before the wallpaper-changed broadcast arrives.
            assertNull(ShadowToast.getTextOfLatestToast());

            // Robolectric's WallpaperManager sends no WALLPAPER_CHANGED: the test sends it as the system would.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            // Runs the main looper until the receiver's toast appears.
            Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }
}
