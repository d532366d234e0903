/*
 * An activity that pages through photos bundled as app assets, with one PhotoViewerFragment per
 * page. Asset paths come from a string-array resource, prefixed with "Gallery206747/gallery_0/".
 * Menus let the user toggle captions, share the current photo, or set it as wallpaper. Sharing
 * copies the asset into private storage and sends a FileProvider URI. Setting a wallpaper first
 * checks the storage permission, then either streams the asset into WallpaperManager or saves a
 * public copy and offers an ATTACH_DATA chooser. The captionsVisible flag is shared by every page,
 * kept under "CaptionState" across recreation, and pushed into fragments both when they are
 * created and when the flag changes.
 */
package com.mivorio.dev337735.app646705;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery206747_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one instance is shared by every instance of this activity; here it is only
     * consulted by isPromptEnabled.
     */
    private static MivorioActivity.AdManager adManager = new MivorioActivity.AdManager();
    int pendingIndex = -1;
    private ImageLoader imageLoader = null;
    /**
     * Fixed when the activity is constructed. It gates the context-menu entry, the options-menu
     * item, and both wallpaper code paths.
     */
    private boolean wallpaperEnabled = !DeviceInfo.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Set true just before a direct WallpaperManager write so the receiver shows its toast. It is
     * cleared on failure or once that toast has shown.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsEnabled; onCreate overwrites it with the saved value before the adapter
     * creates any page.
     */
    private boolean captionsVisible = captionsEnabled;

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Always true here, so onCreate always honours an "index_position" extra.
     */
    private boolean applyIntentIndex = true;

    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Toasts only for a change this screen started. Clearing the flag keeps later
            // wallpaper changes made elsewhere silent.
            if (Gallery206747_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery206747_Content.this.wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references let caption toggling reach pages that are still alive without keeping
         * destroyed fragments in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentRefs = new HashMap<>();
        }

        @Override
        public final int getCount() {
            // Re-reads the resource on each call. The titles and captions arrays must be at least
            // as long as this one, because getItem indexes all three with the same position.
            return Gallery206747_Content.this.getResources().getStringArray(R.array.Gallery206747_photo_files).length;
        }

        @Override
        public final Fragment getItem(int index) {
            Fragment fragment = null;
            Resources resources = Gallery206747_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery206747_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery206747_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery206747_photo_captions);
                if (!(files == null || titles == null || captions == null)) {
                    // Passing the current captionsVisible here makes a newly built page match the
                    // toggle state, even if it was off-screen when the toggle changed.
                    fragment = PhotoViewerFragment.newInstance("Gallery206747/gallery_0/" + files[index], titles[index], captions[index], Gallery206747_Content.this.captionsVisible, Gallery206747_Content.this.imageLoader);
                }
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            // The superclass returns the fragment it already holds for this position, or calls
            // getItem to build one. The cast assumes every page is a PhotoViewerFragment.
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) super.instantiateItem(viewGroup, position);
            if (photoViewerFragment != null) {
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
                if (weakReference != null) {
                    // The old reference is cleared before being replaced, so a lookup can never
                    // yield an outdated fragment for this position.
                    weakReference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return photoViewerFragment;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            super.destroyItem(viewGroup, position, obj);
            // The map entry is kept but emptied, so get() returns null and the caption loop in
            // onOptionsItemSelected skips this page.
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }


    /**
     * Looks up the MediaStore row whose _data column equals the file's path. If a row is found,
     * the content URI is built from its _ID; for example, _ID 42 gives EXTERNAL_CONTENT_URI/42. If
     * no row is found and the file exists, a new row is inserted and its URI returned. A missing
     * file gives null. The cursor is closed on every path.
     */
    private static Uri getMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{absolutePath}, null);
        Uri mediaUri;
        if (cursor == null || !cursor.moveToFirst()) {
            if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                mediaUri = null;
            }
        } else {
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
        }
        if (cursor != null) {
            cursor.close();
        }
        return mediaUri;
    }

    private static String uniqueFileName(String directoryPath, String fileName, String extension) {
        int i = 0;
        String name = fileName + extension;
        File file = new File(directoryPath, name);
        while (file.exists()) {
            i++;
            name = fileName + i + extension;
            file = new File(directoryPath, name);
        }
        return "file://" + directoryPath + File.separator + name;
    }

    /**
     * Copies the asset at index into the public Pictures subfolder under an unused name, then asks
     * the media scanner to index it. Returns null when index has no photo. Otherwise it returns
     * the file URI, even if the copy threw IOException, in which case the partial file is deleted.
     * In wallpaper mode the base name is always "wallpaper", keeping the asset's extension.
     */
    private Uri saveImageToGallery(int index, boolean asWallpaper) {
        String fileName;
        String extension;
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                fileName = photoUri.getLastPathSegment();
                // The extension keeps its dot; for example, "beach.png" gives ".png".
                extension = fileName.substring(fileName.lastIndexOf("."));
                if (asWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File externalPublicDirectory;
                // From FROYO on, the folder sits under the public Pictures directory. Older builds
                // assemble the same location from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    externalPublicDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Lion Wallpapers");
                } else {
                    externalPublicDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Lion Wallpapers");
                }
                if (!externalPublicDirectory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    externalPublicDirectory.mkdirs();
                }
                String absolutePath = externalPublicDirectory.getAbsolutePath();
                if (!(absolutePath == null || fileName == null || extension == null)) {
                    absolutePath = uniqueFileName(absolutePath, fileName, extension);
                }
                fileName = absolutePath;
                externalPublicDirectory = null;
                Uri savedUri;
                if (fileName != null) {
                    savedUri = Uri.parse(fileName);
                    if (savedUri != null) {
                        externalPublicDirectory = new File(savedUri.getPath());
                    }
                } else {
                    savedUri = null;
                }
                if (externalPublicDirectory != null) {
                    try {
                        // openFd throws an IOException for an asset stored compressed in the
                        // package; that case lands in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), externalPublicDirectory);
                        // The scan request is sent only after a complete copy, so MediaStore
                        // indexes the finished file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri));
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        externalPublicDirectory.delete();
                    }
                }
                return savedUri;
            }
        }
        return null;
    }

    /**
     * Copies in 8 KB chunks. Closing the buffered output stream is what writes the last buffered
     * bytes, so the close calls are part of the copy. If the copy or a close fails, the
     * IOException reaches the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (Throwable th) {
            // Any failure is rethrown after closing. If a close itself throws, that IOException
            // replaces the original failure.
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            // Close whatever was opened before passing the failure on
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
                throw ioException;
            }
            throw th;
        }
        try {
            inputStream.close();
            // Output is closed after input. A failure while flushing the last bytes propagates to
            // saveImageToGallery, which then deletes the file.
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * The bounds check lets callers pass position+1 past the last page without effect.
     * instantiateItem returns the live fragment, or builds one and records it in fragmentRefs.
     */
    private void setFragmentCaptionState(int pagePosition, boolean showCaptions, boolean animate) {
        if (pagePosition >= 0 && pagePosition < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(viewPager, pagePosition);
            if (fragment != null) {
                fragment.setCaptionVisible(showCaptions, animate);
            }
        }
    }

    // Request code used when asking for the storage permission
    private int permissionRequestCode;

    // Shows a message dialog that reports the user's choice to the listener
    private void showPermissionDialog(String message, DialogInterface.OnClickListener onClickListener) {
        // Both buttons share one listener, so the listener must tell them apart by its which
        // argument. Dismissing with Back calls neither button.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * Copies the asset into the app's private files directory under a name made of the current
     * time in milliseconds plus the asset's extension. It then wraps that copy in a FileProvider
     * content URI, using the package name plus ".provider" as the authority. It returns null when
     * sharing is off, the index has no photo, or any step throws.
     */
    private Intent buildShareIntent(int index) {
        if (this.shareEnabled) {
            String fileExtension;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                fileExtension = photoPath.substring(photoPath.lastIndexOf("."));
                String timestamp = String.valueOf(System.currentTimeMillis());
                File file = new File(getFilesDir(), timestamp + fileExtension);
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    inputStream = getAssets().open(photoPath);
                    byte[] buffer = new byte[1024];
                    fileOutputStream = new FileOutputStream(file);
                    while (true) {
                        // Reads 1024-byte chunks until read returns zero or -1.
                        int read = inputStream.read(buffer, 0, 1024);
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.close();
                    inputStream.close();
                    Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // The read grant lets the receiving app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    return intent;
                } catch (Exception e) {
                    // The streams are closed quietly on failure, so the caller sees only a null
                    // result.
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException ignored) {
                    }
                    return null;
                }
            }
        }
        return null;
    }

    private Intent createShareChooser(int index) {
        if (this.shareEnabled) {
            Intent shareIntent = buildShareIntent(index);
            if (shareIntent != null) {
                // A null from buildShareIntent passes straight through, and every caller skips
                // startActivity on null.
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // The group id tells the items apart: 1 means wallpaper and 3 means share, and
            // onContextItemSelected dispatches on it. Both items use item id 0.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    private String getPhotoPath(int index) {
        String[] files = getResources().getStringArray(R.array.Gallery206747_photo_files);
        // Returns an empty string for an out-of-range index or a blank entry, which callers read
        // as "no photo". For example, files[0] = "a.jpg" gives "Gallery206747/gallery_0/a.jpg".
        return (index < 0 || index >= files.length || "".equals(files[index])) ? "" : "Gallery206747/gallery_0/" + files[index];
    }

    private void setWallpaper(int index) {
        String photoPath;
        if (this.wallpaperEnabled) {
            // Only builds older than GINGERBREAD, where WallpaperHelper does not ask for a
            // chooser, write the asset straight into WallpaperManager. All others use the intent
            // path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
                photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // The flag is set before writing so that the ACTION_WALLPAPER_CHANGED
                        // broadcast finds it and shows the success toast. The catch clears it and
                        // shows the failure toast instead.
                        this.wallpaperPending = true;
                        InputStream open = getResources().getAssets().open(photoPath);
                        WallpaperManager instance = WallpaperManager.getInstance(this);
                        instance.setStream(open);
                        open.close();
                        return;
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            } else {
                setAsWallpaperViaIntent(index);
                return;
            }
        }
        return;
    }


    /**
     * Saves a public copy, resolves its MediaStore content URI and offers an ATTACH_DATA chooser
     * with read and write grants. If no activity accepts it, the code falls back to
     * WallpaperHelper's picker, or else to the same direct stream write that setWallpaper uses. A
     * null media URI ends the call without any feedback.
     */
    private void setAsWallpaperViaIntent(int index) {
        if (this.wallpaperEnabled) {
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                // wallpaperEnabled is true at this point, so the copy is saved in wallpaper mode,
                // as wallpaper plus the asset's extension.
                Uri savedUri = saveImageToGallery(index, this.wallpaperEnabled);
                Uri mediaUri = getMediaUri(this, new File(savedUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser intent, not to the inner ATTACH_DATA
                    // intent.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallbackPicker()) {
                            WallpaperHelper.openFallbackPicker(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream open = getResources().getAssets().open(photoPath);
                                        WallpaperManager instance = WallpaperManager.getInstance(this);
                                        instance.setStream(open);
                                        open.close();
                                    } catch (IOException e2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                }
            }
        }
        return;
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.viewPager.getCurrentItem();
        if (currentItem != -1) {
            // Group 1 goes through the permission check before setting the wallpaper. Group 3
            // shares. Group 2 is consumed without any action. Any other group falls through to the
            // superclass.
            switch (menuItem.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        checkStoragePermission();
                        break;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent shareChooser = createShareChooser(currentItem);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                            break;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            // The event counts as handled even when nothing was started, for example when the
            // share chooser came back null.
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    /**
     * If the permission is already granted, the wallpaper is set at once. If a rationale is
     * needed, the request is sent only when the user taps OK in the dialog, and Cancel does
     * nothing. Otherwise the system request is made directly. The result arrives in
     * onRequestPermissionsResult with request code 2.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery206747_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
                return;
            } else {
                // Uses the literal 2, the same value stored in permissionRequestCode and checked
                // in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return;
            }
        }
        setWallpaper(viewPager.getCurrentItem());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The current item is read again here, so if the user swiped while the permission
            // dialog was open, the page now showing is used.
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public final void onPageSelected(int i) {
        // currentView is reset on every page change before the caption state is reapplied.
        this.viewPager.currentView = null;
        setFragmentCaptionState(i, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrolled(int i, float f, int positionOffsetPixels) {
        // Position i is the left page of the pair being scrolled, so i and i+1 are updated
        // together. This keeps a partly visible neighbour in step; it runs on every scroll frame.
        setFragmentCaptionState(i, this.captionsVisible, false);
        setFragmentCaptionState(i + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        int currentItem;
        switch (menuItem.getItemId()) {
            case R.id.set_as_wallpaper:
                // No wallpaperEnabled check is needed here, because onCreateOptionsMenu removes
                // this item when the feature is off.
                checkStoragePermission();
                break;
            case R.id.captions:
                this.captionsVisible = !this.captionsVisible;
                currentItem = this.viewPager.getCurrentItem();
                // Only the visible page animates the change. The loop below updates other live
                // pages without animation and skips the current one so its animation is not reset.
                setFragmentCaptionState(currentItem, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    PhotoViewerFragment photoViewerFragment;
                    WeakReference<Fragment> weakReference = this.pagerAdapter.fragmentRefs.get(i);
                    if (weakReference != null) {
                        photoViewerFragment = (PhotoViewerFragment) weakReference.get();
                    } else {
                        photoViewerFragment = null;
                    }
                    // Pages whose fragment is gone get the new state later from getItem, which
                    // reads captionsVisible when it builds them.
                    if (!(i == currentItem || photoViewerFragment == null)) {
                        photoViewerFragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                break;
            case R.id.share:
                Intent shareChooser = createShareChooser(this.viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    @Override
    protected final String getIndexTitle() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery206747_activity_title);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final void setupLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {
        // Unpinned theme variants are swapped for their pinned counterparts; any other theme is
        // returned unchanged.
        int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResId;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupActivity();
        // A saved state without the key defaults to true; a fresh start uses captionsEnabled.
        this.captionsVisible = bundle != null ? bundle.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.imageLoader = ImageLoader.getInstance(this);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = findViewById(R.id.pager);
        // The 16 dp gap becomes 32 px at density 2.0, truncated to int.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        // The adapter must be set before setCurrentItem below, or there are no pages to jump to.
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        if (this.applyIntentIndex) {
            Bundle extras = getIntent().getExtras();
            // A missing extra gives -1, which leaves the pager on its first page; otherwise it
            // jumps without animation.
            int i = extras != null ? extras.getInt("index_position", -1) : -1;
            if (i != -1) {
                this.viewPager.setCurrentItem(i, false);
            }
        }
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    protected final boolean isAdsEnabled() {
        return true;
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Reloads the banner into the same container that onCreate filled.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    protected final boolean isPromptEnabled() {
        // Delegates to the shared static adManager with the key "none".
        return adManager.isEnabled(this, "none");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // This runs after onCreate, which already read the same key with the same default, so
            // both agree.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // The key must match the one read in onCreate and onRestoreInstanceState.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items whose feature is disabled are removed after inflating, so the menu XML can
            // always declare them.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        MenuItem menuItem;
        if (this.shareEnabled) {
            // Share is added in code rather than the menu XML, and always shown in the action bar.
            menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on the registration in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }


}
