/*
 * Shows the gallery's bundled asset photos as thumbnails in a grid (or a list) and lets the user
 * open one in a viewer activity, set it as wallpaper or share it from a long-press context menu.
 * The wallpaper path runs from onContextItemSelected through a storage-permission check to
 * setWallpaper. setWallpaper either copies the asset into the public Pictures folder, resolves its
 * MediaStore URI and offers an ACTION_ATTACH_DATA chooser, or streams the asset straight to
 * WallpaperManager. The settingWallpaper flag is shared with WallpaperReceiver so a success toast
 * appears once after a direct set. The receiver is registered in onCreate and unregistered in
 * onDestroy, so those two calls must stay paired.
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

public class Gallery206747 extends MivorioActivity implements PhotoSelectListener {

	//region Constants
	private static final boolean ADS_ENABLED = false;
	/**
	 * Index layout: 0 shows a list, 1 shows a grid
	 */
	private static final int LAYOUT_MODE = 1;
	/**
	 * Request code passed to requestPermissions when no rationale is shown;
	 * onRequestPermissionsResult handles only this code and hands every other code to the
	 * superclass.
	 */
	private static final int PERMISSION_REQUEST_CODE_WRITE = 2;
	/**
	 * Stored in pendingAction and used as the request code from the rationale dialog; both
	 * constants are 2, so that request also reaches the wallpaper branch of
	 * onRequestPermissionsResult.
	 */
	private static final int PENDING_ACTION_WALLPAPER = 2;
	int pendingAction;
	/**
	 * Static, so it is evaluated once when the class loads; ThumbnailHolder also reads it to
	 * decide whether to attach a context menu and add the wallpaper item.
	 */
	private static boolean wallpaperEnabled = !DeviceInfo.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	/**
	 * Used only by isPromptEnabled.
	 */
	private static MivorioActivity.AdManager settings = new MivorioActivity.AdManager();
	//endregion
	protected RecyclerView recyclerView;
	/**
	 * -1 means not yet loaded; onCreate fills it from AppConfig only in that case.
	 */
	int categoryId = -1;
	PhotoAdapter adapter;
	/**
	 * Keeps the chosen adapter position across the asynchronous permission request so
	 * onRequestPermissionsResult can still act on it.
	 */
	private int pendingPosition;
	private int selectedIndex = -1;
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared by WallpaperReceiver or
	 * by the failure path.
	 */
	private boolean settingWallpaper = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Both column values are computed in onCreate from the display size; columnWidth also becomes
	 * the square thumbnail size.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;
	protected RecyclerView.LayoutManager layoutManager;
	private int layoutMode = LAYOUT_MODE;

	//region Private Methods

	/**
	 * Copies an image from assets to a physical file and triggers a receiver for android media
	 * database to scan the new file and add it to MediaStore.Images.Media database.
	 *
	 * @param index  The index of the image in the photo array
	 * @param inList Set to true to save the copy under the name "wallpaper"
	 * @return The file URI of the copy, or null if there is none
	 */
	private Uri saveWallpaperFile(int index, boolean inList) {
		String asset;
		Uri uri;
		File target = null;
		String dirPath;
		String fileName;
		String ext;

		// An empty path means the array entry is blank, and the method then returns null.
		asset = getPhotoPath(index);
		if (asset != "") {
			uri = Uri.parse(asset);

			if (uri != null) {
				// Determine file name and extension
				fileName = uri.getLastPathSegment();
				// The extension keeps its dot, so a last segment of "cat.png" gives ".png".
				ext = fileName.substring(fileName.lastIndexOf("."));
				// In list mode the base name is replaced by "wallpaper" and the extension kept, so
				// "cat.png" is saved as wallpaper.png, or wallpaper1.png when that already exists.
				if (inList) {
					if (fileName != null && !"".equals(fileName)) {
						ext = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						ext = ".jpg";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						ext = ".jpg";
					}
				}

				// From FROYO on, the public Pictures directory is used; older versions build the
				// same Pictures path from the external storage root. The same fixed subfolder is
				// appended in both cases.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dirPath = new File(Environment
							.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES),
							File.separator + "Lion Wallpapers")
							.getAbsolutePath();
				} else {
					dirPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Lion Wallpapers")
							.getAbsolutePath();
				}
				// The folder is created before uniqueFilePath probes it for free names; the result
				// of mkdirs is not checked.
				File file = new File(dirPath);
				if (!file.exists())
					file.mkdirs();

				if (dirPath != null) {
					dirPath = uniqueFilePath(dirPath, fileName, ext);
				}

				if (dirPath != null) {
					uri = Uri.parse(dirPath);

					if (uri != null) {
						target = new File(uri.getPath());
					}

				} else {
					uri = null;
				}

				if (target != null) {
					try {
						copyAssetToFile(getResources()
								.getAssets().openFd(asset), target);
						// Asks the media scanner to index the new file so findMediaUri can later
						// find it in MediaStore.
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException e) {
						e.printStackTrace();
						target.delete();
					}
				}

				// The URI is returned even when the copy threw. The partial file is deleted then,
				// so findMediaUri finds neither row nor file and nothing is offered.
				return (uri);
			}
		}

		return (null);
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the absolute path and builds a
	 * content URI from its _ID, e.g. id 42 gives the images collection URI ending in /42. If no
	 * row exists but the file does, a row with only DATA is inserted and its URI returned;
	 * otherwise the result is null. The cursor is closed on both branches.
	 */
	private static Uri findMediaUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ", new String[]{filePath},
				null);
		Uri mediaUri = null;

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			mediaUri = Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					String.valueOf(id));
		} else {
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				mediaUri = context
						.getContentResolver()
						.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return mediaUri;
	}

	private static String uniqueFilePath(String dirPath, String fileName,
										 String ext) {
		String newFileName = fileName + ext;

		File file = new File(dirPath, newFileName);
		int fileIndex = 0;

		while (file.exists()) {
			fileIndex += 1;
			newFileName = fileName + fileIndex + ext;
			file = new File(dirPath, newFileName);
		}

		return "file://" + dirPath + File.separator + newFileName;
	}

	/**
	 * Copies the asset file associated with AssetFileDescriptor fd into
	 * the destFile
	 *
	 * @param fd       AssetFileDescriptor of asset file to copy
	 * @param destFile Destination File handle
	 * @throws IOException if reading, writing or closing fails
	 */
	private static void copyAssetToFile(AssetFileDescriptor fd, File destFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			// Copies in 8 KB chunks until read returns -1, writing only the bytes actually read in
			// each pass.
			byte[] buffer = new byte[8192];
			int length;
			in = new BufferedInputStream(fd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The exception is logged and rethrown so the caller can delete the partial
			// destination file.
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Reads the full photo array from resources on every call. An index outside the array throws.
	 * A blank entry returns "", which every caller treats as no photo. The adapter shows entries
	 * from Gallery206747_photo_index_files at the same positions, so the two arrays are indexed in
	 * parallel.
	 */
	private String getPhotoPath(int index) {
		String[] files = getResources().getStringArray(R.array.Gallery206747_photo_files);
		String asset = "";
		if (!"".equals(files[index])) {
			asset = files[index];
			asset = "Gallery206747/gallery_0/" + asset;
		}

		return (asset);
	}

	private void setWallpaper(int photoIndex) {
		if (wallpaperEnabled) {
			// From GINGERBREAD on, or when WallpaperHelper asks for it, the chooser path is taken;
			// the stream branch runs only on older versions without that request.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
				openWallpaperChooser(photoIndex);
			} else {
				// Use the built in setStream method of WallpaperManager
				String imagePath = getPhotoPath(photoIndex);

				if (imagePath != "") {
					try {
						// The flag is raised before setStream so the ACTION_WALLPAPER_CHANGED
						// broadcast it triggers finds it set and shows the success toast; failure
						// clears it and toasts here instead.
						settingWallpaper = true;
						InputStream stream = getResources().getAssets().open(imagePath);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						manager.setStream(stream);
						stream.close();
					} catch (IOException e) {
						// Show error if failed to set wallpaper
						settingWallpaper = false;
						Toast.makeText(this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}

			}
		}
	}

	/**
	 * Saves a copy named "wallpaper", resolves it to a MediaStore content URI and offers it to any
	 * app that accepts ACTION_ATTACH_DATA. If the URI is null nothing happens. If no activity can
	 * handle the chooser, the WallpaperHelper fallback picker is opened when available; otherwise
	 * the asset is streamed to WallpaperManager as in setWallpaper.
	 */
	private void openWallpaperChooser(int photoIndex) {
		if (wallpaperEnabled) {
			String assetPath = getPhotoPath(photoIndex);
			if (assetPath != "") {
				Uri imageUri;
				imageUri = saveWallpaperFile(photoIndex, true);
				Uri mediaUri = findMediaUri(this, new File(imageUri.getPath()));
				if (mediaUri != null) {

					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The grants let the receiving app open the content URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					String title = getString(R.string.set_as_chooser_title);
					Intent chooser = Intent.createChooser(intent, title);
					// Needed when the chooser is launched from a non-activity context; here it
					// starts the chooser in a new task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						if (WallpaperHelper.hasFallbackPicker()) {
							WallpaperHelper.openFallbackPicker(this);
						} else {
							try {
								if (assetPath != "") {
									try {
										settingWallpaper = true;
										InputStream stream = getResources().getAssets().open(assetPath);
										WallpaperManager manager = WallpaperManager.getInstance(this);
										manager.setStream(stream);
										stream.close();
									} catch (IOException e2) {
										// Show error if failed to set wallpaper
										settingWallpaper = false;
										Toast.makeText(this,
												R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									}
								}

							} catch (NullPointerException ignored) {
							}
						}
					}
				}
			}
		}
	}
	//endregion

	//region Protected Overridden Methods

	@Override
	protected final boolean isAdsEnabled() {
		return ADS_ENABLED;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getIndexTitle() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery206747_activity_title);
	}

	@Override
	protected final boolean isPromptEnabled() {
		// The prompt is governed by AdManager under the key "none".
		return settings.isEnabled(this, "none");
	}

	@Override
	protected final void setupLayout() {
		setContentView(R.layout.photo_index_main);
	}

	//endregion

	//region Public and Protected Methods
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		return super.onOptionsItemSelected(menuItem);
	}


	public boolean onContextItemSelected(MenuItem menuItem) {
		// The item id carries the adapter position and the group id the action, both set in
		// ThumbnailHolder.onCreateContextMenu: group 1 is wallpaper, group 3 is share. A position
		// of -1 or any other group goes to the superclass.
		int position = menuItem.getItemId();
		if (position != -1) {
			switch (menuItem.getGroupId()) {
				case 1: //Set Wallpaper
					if (wallpaperEnabled) {
						pendingAction = PENDING_ACTION_WALLPAPER;
						pendingPosition = position;
						// Without write permission the request happens asynchronously and the
						// wallpaper is set later from onRequestPermissionsResult; with it, the
						// wallpaper is set immediately.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// Should we show the permission request dialog?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// When the system says a rationale should be shown, the request is
								// made only after the user presses OK in this dialog; Cancel does
								// nothing.
								String permissionRationaleText = getString(R.string.file_save_permission_request);

								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(Gallery206747.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingAction);
										}
									}
								};

								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setMessage(permissionRationaleText)
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener);

								AlertDialog dialog = builder.create();
								dialog.show();
							} else {
								// No explanation needed; request the permission
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_WRITE);
							}
						} else {
							setWallpaper(pendingPosition);
						}
					}
					break;
				case 2:
					// Group 2 is consumed without any action.
					break;

				case 3: //Share
					if (shareEnabled) {
						Intent shareIntent = null;
						if (shareEnabled) {
							String assetPath;
							shareIntent = new Intent(
									Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							// Get the appropriate file path for the given photo
							assetPath = getPhotoPath(position);
							if (assetPath != "") {
								shareIntent.putExtra(
										Intent.EXTRA_STREAM,
										Uri.parse("content://com.mivorio.dev337735.app646705.provider.FileAssetProvider/"
												+ assetPath));
								shareIntent = Intent.createChooser(shareIntent,
										getString(R.string.share_using));

							} else {
								shareIntent = null;
							}
						}

						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;

				default:
					return super.onContextItemSelected(menuItem);
			}
		} else {
			return super.onContextItemSelected(menuItem);
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != PERMISSION_REQUEST_CODE_WRITE) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// Only the first result is checked because exactly one permission is requested; denial or
		// an empty result leaves the wallpaper unset.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setWallpaper(pendingPosition);
		}
	}

	@Override
	public final void loadAds() {
		super.loadAds();

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.load(this, adLayout);
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onCreate(Bundle savedInstanceState) {
		// The superclass runs first, then the receiver is registered before the layout so a
		// wallpaper change during setup is still caught.
		super.onCreate(savedInstanceState);

		// Register wallpaper receiver to receive notifications when a new wallpaper
		// is set
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		if (categoryId == -1) {
			categoryId = AppConfig.getCategoryId(this);
		}

		// Runs after categoryId is known.
		setupActivity();

		recyclerView = findViewById(R.id.recycler);

		if(recyclerView != null) {
			// Integer math that rounds the column count up. At 1000x1800: min(333, 600) = 333,
			// 1000/333 = 3, and 3 < 3.003 so the count becomes 4. The width is then 1000/4 = 250.
			// At 1080x1920 the count stays 3 with width 360.
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnCount = display.getWidth()/columnWidth;
			if(columnCount < display.getWidth()/(double)columnWidth) {
				columnCount++;
			}
			columnWidth = display.getWidth()/columnCount;
			recyclerView.setHasFixedSize(true);
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);
			// The same square size is passed in list mode too, so list rows get columnWidth-sized
			// images.
			adapter = new PhotoAdapter(this, columnWidth, this);
			if(layoutMode == 1) {
				final float spacing = 4.0F;
				// The spacing decoration is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
			}

			recyclerView.setAdapter(adapter);
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.load(this, adLayout);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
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
	public void onStop() {
		super.onStop();
	}
	//endregion

	public static final class PhotoAdapter extends RecyclerView.Adapter {
		/**
		 * Thumbnails come from this index array, and getItemCount is its length; paths use the
		 * same folder prefix as getPhotoPath.
		 */
		int photoIndexFilesRes = R.array.Gallery206747_photo_index_files;
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		Resources resources;
		String[] photoFiles;
		private int itemSize;
		private PhotoSelectListener clickListener;

		public PhotoAdapter(Context context, int itemSize, PhotoSelectListener listener) {
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageLoader.getInstance(context);
			this.resources = context.getResources(); //Cache resources to avoid looking them up during onBind
			this.photoFiles = this.resources.getStringArray(photoIndexFilesRes); //Cache photo list instead of looking it up during onBind
			this.itemSize = itemSize;
			this.clickListener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			final ThumbnailHolder holder = (ThumbnailHolder) viewHolder;

			if (holder != null && holder.thumbnail != null) {
				String photoPath = "Gallery206747/gallery_0/" + photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(holder.thumbnail, photoPath);
				// The view is tagged with the path before loading. If loadDrawable returns a
				// drawable at once it is shown and the tag cleared; otherwise the path tag stays
				// on the view.
				holder.thumbnail.setTag(photoPath);
				BitmapDrawable bmp = imageLoader.loadDrawable(photoPath, task);
				if (bmp != null) {
					holder.thumbnail.setImageDrawable(bmp);
					holder.thumbnail.setTag(null);
				}

			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(v, itemSize, clickListener);
		}

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			private PhotoSelectListener clickHandler;
			ImageView thumbnail = null;

			public ThumbnailHolder(View itemView, int size, PhotoSelectListener listener) {
				super(itemView);
				this.clickHandler = listener;
				itemView.setOnClickListener(this);
				// Without either action enabled no context menu is attached, so
				// onCreateContextMenu never runs.
				if(Gallery206747.wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if(thumbnail != null) {
					// Forces a square thumbnail of the column width computed by the activity.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickHandler != null) {
					// getAdapterPosition returns -1 when the holder is no longer bound, and that
					// value is passed on unchanged.
					int position = getAdapterPosition();
					clickHandler.openPhoto(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the item id and the group id selects the action, matching
				// the groups onContextItemSelected switches on.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery206747.wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

	}

	// region Private Classes
	/**
	 * Wallpaper receiver to show toast once wallpaper has been set through the
	 * stream case
	 */
	final class WallpaperReceiver extends BroadcastReceiver {

		/**
		 * An inner class, so it reads and clears the activity's settingWallpaper field.
		 */
		private WallpaperReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Wallpaper changes that did not go through a direct setStream here leave the flag
			// false and show no toast.
			if (settingWallpaper) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				settingWallpaper = false;
			}
		}

	}
	// endregion


	// region Public Interface
	@Override
	public final void openPhoto(int position) {
		// The viewer class is loaded by name and started with the position under "index_position";
		// CLEAR_TOP reuses an existing viewer in the back stack. If the class cannot be found the
		// tap does nothing.
		final String className = "com.mivorio.dev337735.app646705.Gallery206747_Content";
		try {
			Class<?> activityClass = Class.forName(className);
			Intent viewerIntent = new Intent(this, activityClass);
			viewerIntent
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			viewerIntent.putExtra("index_position", position);
			ActivityLauncher.start(this, viewerIntent);
		} catch (ClassNotFoundException ignored) {
		}
	}
	//endregion

}
