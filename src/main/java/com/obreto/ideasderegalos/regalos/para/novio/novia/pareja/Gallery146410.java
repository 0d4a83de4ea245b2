/*
 * Shows the gallery's bundled asset photos as a grid of square thumbnails and lets the user open,
 * share or set one as wallpaper. onCreate sizes the columns from the display, builds the layout
 * manager and gives PhotoAdapter the cell width. The adapter loads thumbnails through ImageCache,
 * and its view holders send taps to onPhotoClick and long-press menus to onContextItemSelected.
 * Setting a wallpaper may wait for write-storage permission, keeping the position in
 * selectedItemId so onRequestPermissionsResult can resume. It then exports the asset, registers it
 * with MediaStore and offers an attach chooser, with direct WallpaperManager writes as fallbacks
 * whose success the registered WallpaperReceiver reports once.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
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

public class Gallery146410 extends AndromoActivity implements PhotoClickListener {


    /**
     * Binds one thumbnail per entry of the photo index string array, so the item count is that
     * array's length. Each view holder is created with the thumbnail size and click listener that
     * were passed in at construction.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        Resources resources;
        private ImageCache imageCache = null;
        private PhotoClickListener listener;
        private int thumbnailSize;
        String[] photoFiles;
        /**
         * Thumbnail index array. getPhotoPath indexes the separate full-size array with the same
         * adapter position, so entries are expected to line up one to one.
         */
        int photoArrayRes = R.array.Gallery146410_photo_index_files;

        public PhotoAdapter(Context theContext, int size, PhotoClickListener listener) {
            // load the individual image files from the resource arrays
            inflater = LayoutInflater.from(theContext);

            // Cache that onBindViewHolder asks for drawables by asset key.
            imageCache = ImageCache.getInstance(theContext);

            resources = theContext.getResources();

            photoFiles = resources.getStringArray(photoArrayRes);
            thumbnailSize = size;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Holds one square thumbnail and forwards clicks and context-menu creation for its row.
         * The adapter position is read when the event happens, not at bind time, so it reflects
         * later rebinding.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int size, PhotoClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its two actions is
                // available, so an empty menu never appears.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to size by size pixels. With the sizing in onCreate on
                    // a 1080 by 1920 portrait screen, each cell is 360 by 360.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition may be RecyclerView.NO_POSITION while an item is being
                    // removed. The value is passed on unchanged.
                    int i = getAdapterPosition();
                    clickListener.onPhotoClick(i);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position doubles as the menu item id, and the group id picks the
                // action (1 for wallpaper, 3 for share). onContextItemSelected decodes both, so
                // these numbers must match its switch cases.
                int i = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, i, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, i, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // map the thumbnail from the index to the content array
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // The same asset-path key goes to the load target and is stored as the view's tag.
                // The tag is cleared only when the drawable comes straight from the cache, so a
                // recycled view carries the key of its latest pending request.
                final String cacheKey = "Gallery146410/gallery_784667_643516_146410/" + photoFiles[i];
                ImageLoadTarget target = new ImageLoadTarget(holder.thumbnail, cacheKey);
                holder.thumbnail.setTag(cacheKey);
                // A non-null return means the image was already cached and is shown at once.
                // Otherwise the view keeps its current drawable here, and only the target can
                // update it.
                BitmapDrawable cachedImage = imageCache.loadDrawable(cacheKey, target);
                if (cachedImage != null) {
                    holder.thumbnail.setImageDrawable(cachedImage);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(v, thumbnailSize, listener);
        }
    }

    PhotoAdapter adapter;

    /**
     * Both flags are static and are read by the static view holder as well as the activity.
     * Wallpaper actions are off for the whole process when the device reports no wallpaper
     * support.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static boolean shareEnabled = true;

    int accentColor = -1;

    /**
     * Reacts to the system wallpaper-changed broadcast registered in onCreate. It toasts only when
     * this activity started a direct wallpaper write, then clears the flag so a later change made
     * elsewhere is not reported.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private int lastIndex = -1;
    /**
     * Raised just before a WallpaperManager write. It is lowered on failure or by the receiver
     * once the change broadcast arrives.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int itemWidth = 0;
    private int spanCount = 0;
    // 0 = list layout, 1 = grid layout
    private int layoutType = 1;

    /**
     * Position waiting for a wallpaper action while permission is requested.
     * onRequestPermissionsResult reads it after the system dialog returns.
     */
    private int selectedItemId;
    /**
     * Request code that WritePermissionListener reuses when it asks again from the rationale
     * dialog. It is set to 2 before that dialog can appear.
     */
    int pendingRequestCode;

    private static ActivityHelper parentResolver = new ActivityHelper();

    public Gallery146410() {
        super();
    }

    /**
     * Maps an adapter position to the full-size asset path by prefixing the gallery's asset folder
     * to the array entry. An empty entry yields an empty string, which callers treat as no photo.
     * A position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index) {
        String photoPath;
        String[] photos = getResources().getStringArray(R.array.Gallery146410_photo_files);
        if (!"".equals(photos[index])) {
            photoPath = "Gallery146410/gallery_784667_643516_146410/" + photos[index];
        } else {
            photoPath = "";
        }
        
        return photoPath;
    }

    /**
     * Copies a bundled asset into a fixed subfolder of the public Pictures directory and returns a
     * file URI to the copy, or null when the position has no photo. For wallpapers the base name
     * becomes "wallpaper" with the asset's extension, so a .png asset exports as wallpaper.png,
     * then wallpaper1.png and so on. Otherwise the asset's own file name is kept. A failed copy is
     * only logged, and the target URI is still returned.
     */
    private Uri exportPhotoUri(int index, boolean wallpaperStorage) {
        Uri uri = null;
        String photoPath = getPhotoPath(index);

        if (photoPath != "") {
            uri = Uri.parse(photoPath);
            if (uri != null) {
                String name = uri.getLastPathSegment();
                // The extension keeps its dot, so "x/photo.png" gives ".png".
                String extension = name.substring(name.lastIndexOf("."));

                if (wallpaperStorage) {
                    if (name != null && !"".equals(name)) {
                        name = "wallpaper";
                        extension = photoPath.substring(photoPath.lastIndexOf("."));
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (name == null || "".equals(name)) {
                        name = "image";
                        extension = ".jpg";
                    }
                }
                File mediaDir;
                // Froyo and later expose the public Pictures directory. Older releases build the
                // same path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    mediaDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Ideas de Regalos");
                } else {
                    mediaDir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator
                            + "Ideas de Regalos");
                }
                // Creates the whole folder chain on the first export.
                if (!mediaDir.exists()) {
                    mediaDir.mkdirs();
                }

                String uriString = null;
                String mediaDirPath = mediaDir.getAbsolutePath();
                if (mediaDirPath != null) {
                    uriString = uniqueFileUri(mediaDirPath, name, extension);
                }
                File outputFile = null;
                if (uriString != null) {
                    uri = Uri.parse(uriString);
                    if (uri != null) {
                        outputFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

                if (outputFile != null) {

                    try {
                        // openFd needs the asset stored uncompressed in the APK. A compressed
                        // asset throws an IOException here, and that exception is only logged.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), outputFile);
                        // Asks the media scanner to index the new file so it shows up in gallery
                        // apps and in MediaStore.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

            }
        }

        return uri;
    }

    private static String uniqueFileUri(String mediaDirPath, String name, String extension) {
        int count = 0;
        String fileName = name + extension;
        File file = new File(mediaDirPath, fileName);
        while (file.exists()) {
            count++;
            fileName = name + count + extension;
            file = new File(mediaDirPath, fileName);
        }
        return "file://" + mediaDirPath + File.separator + fileName;
    }

    /**
     * Streams the asset into outputFile in 8 KB chunks through buffered streams. Read and write
     * errors are logged, then rethrown to the caller. The streams are closed in finally, and
     * closing the output writes out the buffered tail.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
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
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * On Gingerbread and later, or when the chooser is preferred, the asset is exported, found or
     * registered in MediaStore by its absolute path, and offered through an ACTION_ATTACH_DATA
     * chooser. If no activity can handle the chooser, a configured fallback is opened, or else the
     * asset stream goes straight to WallpaperManager. On older releases without that preference,
     * the direct write is the only path.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || SettingsHelper.isChooserPreferred()) {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(index);
                    if (photoPath != "") {
                        Uri uri = exportPhotoUri(index, wallpaperEnabled);
                        File imageFile = new File(uri.getPath());
                        String imagePath = imageFile.getAbsolutePath();

                        ContentResolver cr = this.getContentResolver();
                        // Looks for a MediaStore row whose DATA column equals the exported file's
                        // absolute path. A file the scanner has already indexed is reused rather
                        // than inserted again.
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID},
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{imagePath}, null);
                        Uri srcUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            // The content URI is the images table URI with the row id appended,
                            // for example ending in /42 for id 42.
                            srcUri = Uri.withAppendedPath(baseUri, "" + id);
                        } else if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, imagePath);
                            srcUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (srcUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(srcUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grants let the receiving app open the content URI without
                            // holding its own storage permission.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                Gallery146410.this.startActivity(chooserIntent);
                                // Returns once the chooser starts. wallpaperPending is not raised
                                // on this path, so no success toast follows.
                                return;
                            } catch (ActivityNotFoundException e) {
                                if (SettingsHelper.hasWallpaperFallback()) {
                                    SettingsHelper.openWallpaperFallback(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                // Writes the original asset directly, not the
                                                // exported copy. setStream consumes the stream
                                                // before finally closes it.
                                                InputStream in = getResources().getAssets().open(photoPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(in);
                                                } finally {
                                                    in.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex) {
                                                // Lowers the flag so a later wallpaper change from
                                                // elsewhere does not bring up a success toast.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        } finally {
                            in.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected boolean isParentReachable() {
        // Parent reachability is delegated to the shared ActivityHelper with the fixed key
        // "material".
        return (parentResolver.isParentReachable(this, "material"));
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    
    /**
     * Opens the detail activity for the tapped position through reflection and passes the position
     * as "index_position". CLEAR_TOP brings an existing instance in the task forward and closes
     * the activities above it. If the class cannot be loaded, the tap is ignored without any
     * message.
     */
    @Override
    public final void onPhotoClick(int position) {
        Class<?> contentActivityClass;
        try {
            contentActivityClass =
                    Class.forName("com.obreto.ideasderegalos.regalos.para.novio.novia.pareja.Gallery146410_Content");
            Intent contentIntent = new Intent(this, contentActivityClass);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", position);
            Navigator.navigate(this, contentIntent);

        } catch (ClassNotFoundException ex) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Decodes the menu that PhotoViewHolder builds: the item id is the adapter position and the
     * group id is the action. Group 1 sets a wallpaper, possibly after a permission round trip,
     * and group 3 shares. Group 2 is consumed without action, and unknown groups or NO_POSITION go
     * to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        if (index != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        // Stored before any permission request, because the answer arrives later
                        // in onRequestPermissionsResult with this request code.
                        pendingRequestCode = 2;
                        selectedItemId = index;

                        if (ContextCompat.checkSelfPermission(
                                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When the user has denied before, a rationale dialog comes first and
                            // its OK button makes the request. Otherwise the system dialog is
                            // requested directly.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);
                                WritePermissionListener permissionListener =
                                        new WritePermissionListener(this);
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, permissionListener)
                                        .setNegativeButton(android.R.string.cancel, permissionListener)
                                        .create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                            // Consumes the event now. The wallpaper is set later, and only if
                            // permission is granted.
                            return true;
                        }
                        setAsWallpaper(selectedItemId);
                    }
                    break;
                }

                case 2: {
                    break;
                }

                case 3: {
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String assetPhoto = getPhotoPath(index);

                            if (assetPhoto != "") {
                                // Shares a content URI for the FileAssetProvider authority with
                                // the asset path appended, so nothing is copied to storage. The
                                // type stays image/jpeg whatever the asset's extension is.
                                intent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.obreto.ideasderegalos.regalos.para.novio.novia.pareja.provider.FileAssetProvider/" + assetPhoto));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                }

                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery146410_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered for the activity's whole life and unregistered in onDestroy. The receiver
        // acts only while wallpaperPending is set.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, intentFilter);

        // The accent colour is fetched only once per instance.
        if (accentColor == -1) {
            accentColor = PhotoIndexHelper.getAccentColor(this);
        }

        setToolbarTitle(R.string.Gallery146410_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            final int minColumnCount = 3;
            // Each cell is capped at the smaller of a third of the width and a third of the
            // height, and the span is the width divided by that cap, rounded up. For a 1920 by
            // 1080 landscape display the thirds are 640 and 360, so itemWidth is 360. 1920/360
            // gives 5 with a remainder, so the span becomes 6 and the real width is 1920/6 = 320.
            int widthForThreeColumns = display.getWidth() / minColumnCount;
            int heightForThreeColumns = display.getHeight() / minColumnCount;
            
            //Calculate theoretical ColumnWidth and Span Count
            itemWidth = Math.min(widthForThreeColumns, heightForThreeColumns);
            spanCount = display.getWidth() / itemWidth;
            
            // Rounds the span up when the division left a remainder, so the cells shrink to fill
            // the row instead of leaving a gap.
            if (spanCount < (display.getWidth() / (double) itemWidth)) {
                spanCount += 1;
            }
            
            //Calculate real ColumnWidth
            itemWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            
            switch (this.layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            
            // specify an adapter
            adapter = new PhotoAdapter(this, itemWidth, this);

            if (this.layoutType == 1) {
                // Only the grid layout gets spacing between its cells.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout ad = findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this same load into the same container.
        AdLoader.loadAd(this, ad);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate so it does not outlive the activity.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().
                getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout ad = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, ad);
    }

    /**
     * Resumes the wallpaper action for selectedItemId when request code 2 comes back granted. A
     * denial, or an empty result array from a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedItemId);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
