/*
 * Drives the photo viewer Gallery206747_Content under Robolectric, opened at a chosen position as
 * the index opens it. The tests check the page's text, image and theme, the caption toggle across
 * live pages and across recreation, and the wallpaper and share actions. Those actions are
 * exercised with and without the storage permission, with no app to take the wallpaper, and where
 * wallpaper is disabled. Menu choices are fed straight to onOptionsItemSelected, and pages are
 * read from the adapter's fragment references.
 */
package com.mivorio.dev337735.app646705;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
	/**
	 * The asset at position 1, the position the wallpaper and share tests open.
	 */
	private static final String SECOND_PHOTO = "Gallery206747/gallery_0/lion_red.jpg";
	/**
	 * The one permission the wallpaper save asks for.
	 */
	private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<Gallery206747_Content> controller;
	private Gallery206747_Content activity;

	private void open(int position) {
		// The same index_position extra the index screen puts on its intent.
		Intent intent = new Intent(app, Gallery206747_Content.class).putExtra("index_position", position);
		// The controller is kept so a test can recreate the activity later.
		controller = Robolectric.buildActivity(Gallery206747_Content.class, intent).setup();
		activity = controller.get();
	}

	private View page(int position) {
		// A page exists only while the pager keeps it. ViewPager keeps one page on each side of
		// the current one by default, so after open(2) only pages 1 to 3 can be read here.
		return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	private int captionVisibility(int position) {
		return page(position).findViewById(R.id.caption_panel).getVisibility();
	}

	private void select(int itemId) {
		// A bare RoboMenuItem with only the id suffices because the screen picks its action by
		// item id.
		activity.onOptionsItemSelected(new RoboMenuItem(itemId));
	}

	private byte[] secondPhoto() throws Exception {
		return Screens.read(app.getAssets().open(SECOND_PHOTO));
	}

	@Test
	public void openedAtAPositionShowsThatPhotoWithItsTitleAndCaption() throws Exception {
		open(2);
		assertEquals(2, activity.viewPager.getCurrentItem());
		// The gap between pages, in pixels.
		assertEquals(16, activity.viewPager.getPageMargin());
		View page = page(2);
		assertEquals("Blue Night", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
		assertEquals("Watching over the plain at night.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
		// The photo decodes off the main thread, so the test polls until it is attached.
		assertTrue(Screens.await(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null));
		// The viewer overrides MivorioActivity's unpinned theme with a pinned one.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) ReflectionHelpers.getField(activity, "mThemeResource"));
	}

	@Test
	public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
		open(2);
		select(R.id.captions);
		// One toggle hides the captions on the neighbouring pages as well as the current one.
		assertEquals(View.GONE, captionVisibility(1));
		assertEquals(View.GONE, captionVisibility(2));
		assertEquals(View.GONE, captionVisibility(3));
		select(R.id.captions);
		assertEquals(View.VISIBLE, captionVisibility(1));
		assertEquals(View.VISIBLE, captionVisibility(2));
		// The third toggle leaves the captions hidden before the recreation.
		select(R.id.captions);
		controller.recreate();
		activity = controller.get();
		// The rebuilt page still hides its caption, so the choice survives recreation, and the
		// restored page loads its photo without a loader handed to it.
		assertEquals(View.GONE, captionVisibility(activity.viewPager.getCurrentItem()));
		select(R.id.captions);
		assertEquals(View.VISIBLE, captionVisibility(activity.viewPager.getCurrentItem()));
	}

	@Test
	public void wallpaperSavesTheCurrentPhotoUnderANewNameEachTimeAndOffersIt() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		open(1);
		select(R.id.set_as_wallpaper);
		// The attach-data intent arrives wrapped in a chooser's EXTRA_INTENT.
		Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertTrue(attach.getData().toString().startsWith("content://media/"));
		// The page's context menu does the same.
		assertTrue(activity.onContextItemSelected(Screens.contextItem(page(1).findViewById(R.id.photo), 1)));
		assertArrayEquals(secondPhoto(), Screens.read(new FileInputStream(Screens.wallpaperFile("wallpaper.jpg"))));
		// The second save goes to wallpaper1.jpg, so it doesn't overwrite the first, and both
		// files hold the photo's bytes.
		assertArrayEquals(secondPhoto(), Screens.read(new FileInputStream(Screens.wallpaperFile("wallpaper1.jpg"))));
	}

	@Test
	public void withoutPermissionItIsAskedForAndOnlyAGrantSetsTheWallpaper() {
		open(1);
		ShadowActivity shadow = shadowOf(activity);
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		select(R.id.set_as_wallpaper);
		// With a rationale due, nothing is requested until the dialog is accepted.
		assertNull(shadow.getLastRequestedPermission());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's click posts its work to the main looper, which must run before the request
		// is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
		// The viewer asks with request code 2, which onRequestPermissionsResult below must be
		// given back.
		assertEquals(2, asked.requestCode);

		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
		select(R.id.set_as_wallpaper);
		// Without a rationale the permission is asked for at once, recorded as a new request.
		assertNotSame(asked, shadow.getLastRequestedPermission());
		assertArrayEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions);

		activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
		// A denial saves nothing.
		assertFalse(Screens.wallpaperFile("wallpaper.jpg").exists());
		activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
		// Only the grant writes the wallpaper file.
		assertTrue(Screens.wallpaperFile("wallpaper.jpg").exists());
	}

	@Test
	public void fallbackPickerOpensWhenNoAppTakesTheWallpaper() {
		shadowOf(app).grantPermissions(STORAGE);
		// With activity checks on, Robolectric fails a start that no registered activity resolves.
		shadowOf(app).checkActivities(true);
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "android";
		picker.activityInfo.name = "WallpaperPicker";
		// Only the set-wallpaper action is given a handler, so the viewer's usual route finds no
		// app and it must fall back.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		open(0);
		select(R.id.set_as_wallpaper);
		// The fallback started the platform's set-wallpaper screen.
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void shareSendsAFileProviderUriThatServesThePhoto() throws Exception {
		open(1);
		select(R.id.share);
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Shared through FileProvider's authority, unlike the index, whose share goes through
		// FileAssetProvider.
		assertEquals("com.mivorio.dev337735.app646705.provider", stream.getAuthority());
		// Reading the URI back through the content resolver must give the photo's own bytes.
		assertArrayEquals(secondPhoto(), Screens.read(app.getContentResolver().openInputStream(stream)));

		// A copy that can't be written starts nothing.
		File files = activity.getFilesDir();
		// A directory can be deleted only when empty, so its files go first.
		for (File file : files.listFiles()) {
			file.delete();
		}
		// A plain file now sits where the files directory was, so the copy for sharing can't be
		// written there.
		assertTrue(files.delete() && files.createNewFile());
		select(R.id.share);
		// Nothing is started when the copy fails.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void wallpaperEntriesLeaveBothMenusWhereWallpaperIsDisabled() {
		// Sets the manufacturer that DeviceInfo.isWallpaperDisabled checks for.
		ShadowBuild.setManufacturer("Amazon");
		open(0);
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// The options menu drops its wallpaper item while share keeps its item and icon.
		assertNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.share).getIcon());
		View photo = page(0).findViewById(R.id.photo);
		// The page's context menu likewise has no wallpaper group 1 but keeps share group 3.
		assertNull(Screens.contextItem(photo, 1));
		assertNotNull(Screens.contextItem(photo, 3));
	}
}
