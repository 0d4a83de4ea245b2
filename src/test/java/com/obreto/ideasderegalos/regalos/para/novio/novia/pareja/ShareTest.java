/*
 * Picks the share item from a photo's context menu and follows the chain to the bytes. The app
 * must start a chooser around ACTION_SEND with a JPEG stream URI. The provider must serve that URI
 * with the asset's exact bytes.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * This is the prefix of every stream URI, and the asset path follows the final slash.
     */
    private static final String AUTHORITY =
            "content://com.obreto.ideasderegalos.regalos.para.novio.novia.pareja.provider.FileAssetProvider/";

    @Test
    public void shareHandsThePhotosBytesToTheAppThatOpensTheStream() throws Exception {
        ContentResolver receivingApp = RuntimeEnvironment.getApplication().getContentResolver();
        for (String gallery : Screens.GALLERIES) {
            AndromoActivity activity = Screens.start(gallery);
            // Group 3 on the second photo is the share item.
            assertTrue(Screens.pickFromContextMenu(activity, 1, 3));

            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The share intent itself is wrapped inside the chooser as its EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(AUTHORITY + Screens.photoPath(gallery, "photo_2.jpg"), stream.toString());
            // The resolver asks FileAssetProvider, just as another app's resolver would.
            assertEquals("image/jpeg", receivingApp.getType(stream));
            assertArrayEquals(Screens.asset(Screens.photoPath(gallery, "photo_2.jpg")),
                    Screens.read(receivingApp.openInputStream(stream)));
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void aPathThatNamesNoAssetIsNotFound() throws Exception {
        // A path that names no asset must fail with FileNotFoundException, which the provider's
        // openAssetFile throws.
        RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(Uri.parse(AUTHORITY + "Gallery146408/missing.jpg"));
    }
}
