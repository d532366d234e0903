/*
 * Checks the gallery index screen under Robolectric: that it lays out every thumbnail in a grid
 * whose column count comes from the display, and that a tapped cell reaches the viewer through
 * ActivityLauncher and its interstitial helper. It also checks that the context menu's wallpaper
 * and share entries act on the pressed cell's photo. Each test launches its own activity through
 * start(), and image loads finish on the main looper, which Screens.await drives.
 */
package com.mivorio.dev337735.app646705;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
	/**
	 * The asset shown in the cell at adapter position 2, as the wallpaper and share tests compare
	 * against it after pressing cell(2).
	 */
	private static final String THIRD_PHOTO = "Gallery206747/gallery_0/lion_blue.jpg";

	private Gallery206747 activity;
	private RecyclerView grid;

	private void start() {
		// setup() takes the activity through create, start and resume, so the grid is laid out
		// before the lookup.
		activity = Robolectric.buildActivity(Gallery206747.class).setup().get();
		grid = (RecyclerView) activity.findViewById(R.id.recycler);
	}

	private View cell(int position) {
		// findViewHolderForAdapterPosition returns null for a position that isn't laid out, so
		// callers may only ask for cells on screen.
		return grid.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void launchShowsEveryThumbnailInColumnsFromTheDisplay() throws Exception {
		start();
		int photos = activity.getResources().getStringArray(R.array.Gallery206747_photo_index_files).length;
		// The grid lays out only the cells that fit, so this equality also says the whole index
		// fits on one screen.
		assertEquals(photos, grid.getChildCount());
		// Robolectric's screen is 320 px wide: cells of 320 / 3 = 106 px give 4 columns of 80 px.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(80, cell(0).findViewById(R.id.thumbnail).getLayoutParams().width);
		// Thumbnails decode off the main thread; the await polls until every cell has a drawable
		// or its tries run out.
		assertTrue(Screens.await(() -> Screens.thumbnailsShown(grid)));
		assertEquals("Lion Wallpapers", activity.getTitle().toString());
		// Reads the activity's private theme field by reflection to see that MivorioActivity's
		// getThemeResId was applied in onCreate.
		assertEquals(R.style.DetailOverrides_UnpinnedNoImage, (int) ReflectionHelpers.getField(activity, "mThemeResource"));
	}

	@Test
	public void loadForAViewWhoseTagMovedOnLeavesItAlone() throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// The view is tagged with a different photo than the task loads, as a recycled cell would
		// be.
		view.setTag("Gallery206747/gallery_0/lion_red.jpg");
		ImageLoadTask task = new ImageLoadTask(view, THIRD_PHOTO);
		task.execute(ImageLoader.getInstance(view.getContext()));
		// Waits for the task itself to end, since no drawable will appear on this view to wait
		// for.
		Screens.await(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
		// The load finished, but the tag check in onPostExecute kept it off the view.
		assertNull(view.getDrawable());
		ImageView current = new ImageView(RuntimeEnvironment.getApplication());
		current.setTag(THIRD_PHOTO);
		// Runs a second task directly rather than through loadDrawable, so it decodes again even
		// though the first task cached this path.
		ImageLoadTask currentTask = new ImageLoadTask(current, THIRD_PHOTO);
		currentTask.execute(ImageLoader.getInstance(view.getContext()));
		assertTrue(Screens.await(() -> current.getDrawable() != null));
	}

	@Test
	public void tapOnThirdThumbnailOpensTheViewerThroughTheInterstitialHelper() {
		start();
		cell(2).performClick();
		// The tap's start goes through ActivityLauncher, whose helper runs it here, so it is the
		// next started activity.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery206747_Content.class.getName(), next.getComponent().getClassName());
		// The viewer receives the tapped cell's adapter position.
		assertEquals(2, next.getIntExtra("index_position", -1));
		// The helper's audio receiver now listens on the local broadcast manager.
		InterstitialHelperBase.awaitingPause = true;
		// Sent synchronously, so the receiver has run by the time the assertion below reads the
		// flag.
		LocalBroadcastManager.getInstance(activity).sendBroadcastSync(
				new Intent("").putExtra("", AudioService.PlaybackState.Paused.name()));
		// The cleared flag proves that the receiver ActivityLauncher registered on the first start
		// is listening and handles a paused state.
		assertFalse(InterstitialHelperBase.awaitingPause);
	}

	@Test
	public void contextMenuWallpaperSavesThePressedPhotoAndOffersIt() throws Exception {
		// Granted before the tap, so the wallpaper entry saves at once instead of asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		start();
		// Group 1 is the wallpaper entry of the cell's context menu; onContextItemSelected
		// returning true means the screen handled it.
		assertTrue(activity.onContextItemSelected(Screens.contextItem(cell(2), 1)));
		assertArrayEquals(Screens.read(activity.getAssets().open(THIRD_PHOTO)),
				Screens.read(new FileInputStream(Screens.wallpaperFile("wallpaper.jpg"))));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The started chooser wraps the attach-data intent in its EXTRA_INTENT.
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The saved file is offered through a media store URI.
		assertTrue(attach.getData().toString().startsWith("content://media/"));
	}

	@Test
	public void withoutPermissionTheRationaleAsksAndTheGrantSetsThePressedPhoto() throws Exception {
		start();
		// With a rationale due, the screen shows a dialog before it asks for the permission.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		assertTrue(activity.onContextItemSelected(Screens.contextItem(cell(3), 1)));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's click posts its work to the main looper, which must run before the request
		// is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		// The code is read from the recorded request rather than written out, so the test follows
		// whatever code the screen uses.
		int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
		activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[]{PackageManager.PERMISSION_GRANTED});
		// A grant saves the photo of cell 3, the one pressed before the dialog, so the screen
		// keeps the pressed cell across the dialog and the request.
		assertArrayEquals(Screens.read(activity.getAssets().open("Gallery206747/gallery_0/lion_green.jpg")),
				Screens.read(new FileInputStream(Screens.wallpaperFile("wallpaper.jpg"))));
	}

	@Test
	public void contextMenuShareSendsTheAssetProviderUriThatServesThePhoto() throws Exception {
		start();
		// Group 3 is the share entry of the cell's context menu.
		assertTrue(activity.onContextItemSelected(Screens.contextItem(cell(2), 3)));
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The URI is the asset provider's authority followed by the asset path.
		assertEquals("content://com.mivorio.dev337735.app646705.provider.FileAssetProvider/" + THIRD_PHOTO, stream.toString());
		assertArrayEquals(Screens.read(activity.getAssets().open(THIRD_PHOTO)),
				Screens.read(activity.getContentResolver().openInputStream(stream)));
	}
}
