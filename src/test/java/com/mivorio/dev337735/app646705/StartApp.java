/*
 * Resolves the app's own launcher activity, drives it through Robolectric until it is visible,
 * waits until Screens.thumbnailsShown reports the recycler grid ready, then draws the window's
 * decor view into a bitmap and writes it as a PNG; the wait must finish before drawing or the grid
 * is captured empty.
 */
package com.mivorio.dev337735.app646705;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as a phone's launcher does and saves its first screen to target/start.png.
 * Not a test: run it with mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// setPackage restricts resolution to this app's activities only.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// resolveActivity returns null when nothing matches, which makes the next line throw
		// NullPointerException.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// visible() attaches the window so views are laid out with real sizes.
		Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().visible().get();

		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		Screens.await(() -> Screens.thumbnailsShown(grid));

		View screen = activity.getWindow().getDecorView();
		// createBitmap throws if width or height is zero, so this needs the laid-out view.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// getChildCount counts attached child views, not adapter items.
		System.out.println("Started " + activity.getTitle() + ": " + grid.getChildCount() + " thumbnails shown, screen saved to " + png);
	}
}
