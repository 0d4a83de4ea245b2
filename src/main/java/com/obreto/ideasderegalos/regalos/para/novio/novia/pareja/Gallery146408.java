/*
 * Shows the app's bundled asset photos as a grid of square thumbnails. A tap opens a detail screen
 * at that position, and a long press offers set-as-wallpaper and share. For a wallpaper, the code
 * first checks for external storage write permission and may request it. setPhotoAsWallpaper then
 * either streams the asset straight to WallpaperManager, or exports a copy to the public Pictures
 * folder, finds its MediaStore URI and opens an ATTACH_DATA chooser. selectedItemId and
 * pendingRequestCode carry the chosen photo across the permission request. awaitingWallpaperChange
 * links each setStream call to WallpaperReceiver, which shows a success toast once and then clears
 * the flag.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery146408 extends AndromoActivity implements PhotoClickListener {
    /**
     * Computed once when the class loads and shared by every instance and view holder; when false,
     * the wallpaper menu item is never added and group 1 selections do nothing.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code used by the rationale dialog's OK button; it is set to 2 so the result reaches
     * the case 2 branch of onRequestPermissionsResult.
     */
    int pendingRequestCode;
    PhotoAdapter adapter;
    private int lastSelected = -1;
    /**
     * Set just before WallpaperManager.setStream and cleared either by WallpaperReceiver after its
     * toast or on IOException, so only a change this activity started produces the success toast.
     */
    private boolean awaitingWallpaperChange = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Adapter position of the photo chosen for wallpaper, kept so it can still be applied after an
     * asynchronous permission grant.
     */
    private int selectedItemId;

    private static boolean canShare = true;
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Loads an ad into the same contentAdLayout that onCreate fills, after the superclass's
     * delayed-load handling.
     */
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout);
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery146408_activity_title);
    }

    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Delegates to the shared static helper with the "material" key.
     */
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Code 2 is the request code used for WRITE_EXTERNAL_STORAGE in onContextItemSelected. Only
     * the first result is checked because one permission is requested. If it is denied, nothing
     * happens and no wallpaper is set.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAsWallpaper(selectedItemId);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The item id holds the adapter position and the group id names the action, as set by
     * PhotoViewHolder.onCreateContextMenu: 1 is wallpaper, 3 is share, and 2 is consumed with no
     * action. A position of NO_POSITION means the holder had no adapter position when the menu was
     * built, so the item goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }


        switch(item.getGroupId()){
            case 1:
                // When wallpapers are unsupported, the selection is still consumed and nothing
                // happens.
                if (canSetWallpaper) {
                    pendingRequestCode = 2;
                    selectedItemId = item.getItemId();
                    // Without the permission, the wallpaper step is deferred: it runs later from
                    // onRequestPermissionsResult using selectedItemId, or not at all if the user
                    // declines.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.

                            DialogInterface.OnClickListener action =
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int button) {
                                            switch(button){
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // Yes button clicked
                                                    ActivityCompat.requestPermissions(Gallery146408.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            pendingRequestCode);
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    // No button clicked
                                                    break;
                                            }
                                        }

                                    };
                            // OK requests the permission with pendingRequestCode; Cancel just
                            // closes the dialog, so the wallpaper is left unchanged.
                            String message = getString(R.string.file_save_permission_request);
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                            alertBuilder.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, action)
                                    .setNegativeButton(android.R.string.cancel, action)
                                    .create()
                                    .show();

                        } else {

                            // No explanation needed, we can request the permission.

                            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                        // Consumes the selection now, even though the wallpaper may be set later.
                        return true;
                    }


                    // The permission is already held, so the photo is applied at once.
                    setPhotoAsWallpaper(item.getItemId());
                }
                return true;

            case 2:
                return true;

            case 3:
                // canShare is a static constant set to true, so this branch always builds the
                // share intent.
                if (canShare) {
                    String filename;
                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        filename = getPhotoPath(item.getItemId());
                        if (filename != "") {
                            // The asset-relative path is appended to the app's FileAssetProvider
                            // content URI, so the receiving app reads the image through that
                            // provider instead of from a file.
                            Uri uri = Uri.parse("content://com.obreto.ideasderegalos.regalos.para.novio.novia.pareja.provider.FileAssetProvider/" + filename);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            // Wrapped in a chooser titled share_using, so the user picks the
                            // target app every time.
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    private Uri exportPhoto(int id, boolean toWallpapers) {
        String path = this.getPhotoPath(id);
        Uri uri = null;
        String filename;
        String extension;
        File file = null;

        if (path != "") {
            uri = Uri.parse(path);
            if (uri != null) {
                filename = uri.getLastPathSegment();
                // The extension keeps its dot (".jpg" from "rose.jpg"); asset names are expected
                // to contain a dot here.
                extension = filename.substring(filename.lastIndexOf("."));

                if (toWallpapers) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                Uri uriSavedImage = null;

                File share = null;

                // From API 8 the platform's public Pictures directory is used; older releases
                // build the same "Pictures" path under the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    //Get or Create Shared Directory
                    share = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ideas de Regalos");
                } else {
                    share = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ideas de Regalos");
                }

                // The folder chain is created on the first export and reused after that.
                if (!share.exists()) {
                    share.mkdirs();
                }
                String directory = share.getAbsolutePath();
                // uri of the saved copy
                if (directory != null) {
                    // Picks a name that does not exist yet, so earlier exports are never
                    // overwritten.
                    String fileUri = buildUniqueFileUri(directory, filename, extension);
                    if (fileUri != null) {
                        uriSavedImage = Uri.parse(fileUri);
                        if (uriSavedImage != null) {
                            file = new File(uriSavedImage.getPath());
                        }
                    }
                }
                if (file != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // APK; otherwise it throws an IOException, which is caught here, and no
                        // file is written.
                        copyAssetToFile(getResources().getAssets().openFd(path), file);
                        // Let the media scanner pick up the new file
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                uriSavedImage));
                    } catch (IOException t) {
                        t.printStackTrace();
                    }
                }
                // The URI is returned even when the copy threw, so callers should check that the
                // file exists before using it.
                return uriSavedImage;
            }
        }
        return null;
    }

    private static String buildUniqueFileUri(String directory, String prefix, String extension) {
        String name = null;
        int index = 0;

        do {
            String id = index > 0 ? String.valueOf(index) : "";
            name = prefix + id + extension;

            File targetFile = new File(directory, name);

            if (!targetFile.exists()) {
                break;
            } else {
                name = null;
                index++;
            }
        } while (true);

        return "file://" + directory + File.separator + name;
    }

    /**
     * Streams the asset into dst in 8 KB chunks and closes both streams in finally. I/O errors are
     * printed and then rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dst)
            throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            int len;
            // read returns -1 at the end of the stream; only len bytes are written, because the
            // last chunk is usually shorter than the buffer.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * id is an adapter position, so this reads Gallery146408_photo_files at the same index the
     * adapter uses for Gallery146408_photo_index_files. An empty entry yields an empty path, and
     * an id outside the array throws.
     */
    private String getPhotoPath(int id) {
        String[] filenames = getResources().getStringArray(R.array.Gallery146408_photo_files);
        String path = "";
        if (!"".equals(filenames[id])) {
            path = "Gallery146408/gallery_784667_643516_146408/" + filenames[id];
        }

        return path;
    }

    /**
     * Chooses between two approaches. Below API 9, when no chooser is preferred, the asset is
     * streamed directly into WallpaperManager. Otherwise the photo is exported, given a MediaStore
     * URI and offered to other apps through an ATTACH_DATA chooser.
     */
    private void setPhotoAsWallpaper(int id) {
        if (canSetWallpaper) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !SettingsHelper.isChooserPreferred()) {
                String path = this.getPhotoPath(id);
                if (path != "") {
                    try {
                        // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
                        // triggered by the call finds it set.
                        this.awaitingWallpaperChange = true;
                        InputStream stream = getResources().getAssets().open(path);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(stream);
                        } finally {
                            // The asset stream is closed even when setStream throws, and that
                            // IOException still reaches the toast below.
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.awaitingWallpaperChange = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (canSetWallpaper) {

                // On this approach the wallpaper itself is applied by whichever app the user picks
                // from the chooser, not by this activity.
                String path = this.getPhotoPath(id);
                if (path != "") {

                    //CHECK IF EXISTING
                    // canSetWallpaper is always true on this branch, so the copy is saved under
                    // the "wallpaper" name.
                    Uri imageContentUri = exportPhoto(id, canSetWallpaper);

                    File imageFile = new File(imageContentUri.getPath());
                    String currentPhotoPath = imageFile.getAbsolutePath();
                    // Looks up the exported file's MediaStore row by matching DATA against its
                    // absolute path, so a file that is already indexed is reused rather than
                    // inserted again.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{currentPhotoPath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        // Builds a content URI such as the images base URI plus "/42" for _ID 42.
                        imageContentUri = Uri.withAppendedPath(baseUri, "" + mediaId);
                    } else {
                        // If the scan has not indexed the file yet, a row pointing at it is
                        // inserted. If the file was never written, the URI becomes null and no
                        // chooser is shown.
                        if (imageFile.exists()) {
                            ContentValues values = new ContentValues();

                            values.put(MediaStore.Images.Media.DATA, currentPhotoPath);

                            imageContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        } else {
                            imageContentUri = null;
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }


                    // ATTACH_DATA with an image type lets the user pick a "set as" handler. The
                    // mimeType extra repeats the type for handlers that read it from extras, and
                    // the grant flags let the chosen app open the content URI.
                    if (imageContentUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageContentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        String title = getString(R.string.set_as_chooser_title);
                        Intent chooserIntent = Intent.createChooser(intent, title);
                        // NEW_TASK starts the chooser in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException exception) {
                            if (SettingsHelper.hasWallpaperFallback()) {
                                SettingsHelper.openWallpaperFallback(this);
                            } else {
                                try {
                                    if (path != "") {
                                        try {
                                            this.awaitingWallpaperChange = true;
                                            InputStream stream = getResources().getAssets().open(path);

                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            try {
                                                wallpaperManager.setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e) {
                                            this.awaitingWallpaperChange = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException exception2) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the detail activity class by name and passes the tapped position as "index_position".
     * CLEAR_TOP reuses an existing instance of that screen in the back stack. If the class is
     * missing, the tap does nothing.
     */
    @Override
    public void onPhotoClick(int position) {
        try {
            Intent myIntent = new Intent(this, Class.forName("com.obreto.ideasderegalos.regalos.para.novio.novia.pareja.Gallery146408_Content"));
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.putExtra("index_position", position);
            Navigator.navigate(this, myIntent);
        } catch (ClassNotFoundException exception) {
        }
    }

    /**
     * Square thumbnail edge in pixels, computed in onCreate and passed to the adapter.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Fixed at 1, so onCreate always builds a grid with spacing.
     */
    private int layoutType = 1;
    /**
     * -1 marks the color as not yet read, so it is fetched only on the first onCreate of an
     * instance.
     */
    int accentColor = -1;

    /**
     * The wallpaper receiver is registered first so it stays active until onDestroy unregisters
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, filter);
        if (accentColor == -1) {
            accentColor = PhotoIndexHelper.getAccentColor(this);
        }

        setToolbarTitle(R.string.Gallery146408_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            int width = display.getWidth();
            int height = display.getHeight();

            // Sizes thumbnails to fill the width exactly. The starting size is a third of the
            // shorter screen side, the column count is rounded up to fit, and the size is then
            // recomputed. For a 1000x1800 screen: min(333,600)=333, 1000/333=3 and 3<3.003 gives 4
            // columns, so the size is 1000/4=250. For 1080x1920: 360, exactly 3 columns, size 360.
            thumbnailSize = Math.min(width / 3, height / 3);
            columnCount = width / thumbnailSize;
            // round the column count up when the width doesn't divide evenly
            if (columnCount < (double) width / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize =  width / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        // Loads an ad into the same layout that onDelayedAdLoad fills.
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout);
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Pairs with the registration in onCreate; the receiver must be unregistered before the
     * activity goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }


    /**
     * An inner class, so it reads and clears the activity's awaitingWallpaperChange. Broadcasts
     * that arrive while the flag is false, such as changes made by other apps, are ignored.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {}

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (awaitingWallpaperChange) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                awaitingWallpaperChange = false;
            }
        }
    }

    /**
     * Each row is one entry of Gallery146408_photo_index_files, loaded from the same asset folder
     * that getPhotoPath uses. The array is read once in the constructor and its length is the item
     * count.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        private PhotoClickListener clickListener;
        private int thumbnailSize;
        int photoArrayId = R.array.Gallery146408_photo_index_files;
        Resources resources;
        String[] photoFiles;

        /**
         * Sends taps to the listener with the holder's adapter position. It registers a long-press
         * context menu only when at least one of wallpaper or share is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;
            public PhotoViewHolder(View convertView, int thumbnailSize, PhotoClickListener clickListener) {

                super(convertView);
                this.clickListener = clickListener;
                convertView.setOnClickListener(this);

                if (canSetWallpaper || canShare) {
                    convertView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = convertView.findViewById(R.id.thumbnail);

                if (this.thumbnail != null) {
                    // Every thumbnail is forced to a square of the size computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            /**
             * Encodes the action in the group id (1 is wallpaper, 3 is share) and the adapter
             * position in the item id. onContextItemSelected decodes both.
             */
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(this.photoArrayId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflate the resource
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
            if ((holder != null) && (holder.thumbnail != null)) {
                // The tag is set to the filename before loading. If ImageCache returns a drawable
                // at once, it is shown immediately and the tag is cleared; otherwise the view
                // keeps the tag and the image is left to the ImageLoadTarget passed to
                // loadDrawable.
                final String filename = "Gallery146408/gallery_784667_643516_146408/" + this.photoFiles[position];
                ImageLoadTarget target = new ImageLoadTarget(holder.thumbnail, filename);
                holder.thumbnail.setTag(filename);
                BitmapDrawable bitmap = imageLoader.loadDrawable(filename, target);
                if (bitmap != null) {
                    holder.thumbnail.setImageDrawable(bitmap);
                    holder.thumbnail.setTag(null);
                }
            }
        }
    }
}
