/*
 * The loader starts this task when its cache misses. The decode runs on a worker thread and fills
 * the cache before it returns, and the main-thread step only attaches the result. So a view that
 * was recycled to another path, or collected, still leaves the decoded drawable cached for the
 * next request.
 */
package com.mivorio.dev337735.app646705;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread into the loader's cache, then shows it in the view if the
 * view's tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<ImageLoader, Void, BitmapDrawable> {
	/**
	 * Held weakly so that a pending decode doesn't keep a destroyed view, and its activity, alive.
	 */
	private final WeakReference<ImageView> viewRef;
	private final Resources resources;
	private final String path;

	public ImageLoadTask(ImageView view, String path) {
		this.viewRef = new WeakReference<ImageView>(view);
		// Resources are taken now, on the caller's thread, so the background step never touches
		// the view.
		this.resources = view.getResources();
		this.path = path;
	}

	@Override
	protected BitmapDrawable doInBackground(ImageLoader... loaders) {
		try (InputStream in = resources.getAssets().open(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream gives null for bytes it can't decode; nothing is cached then, and a
			// later request tries again.
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
			// Only the first loader passed to execute is used; once this put runs, loadDrawable
			// for the same path returns this drawable instead of starting another task.
			loaders[0].put(path, drawable);
			return drawable;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		ImageView view = viewRef.get();
		// A view that now has another tag has been reused for another photo, so this result must
		// not replace its image.
		if (drawable != null && view != null && path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
		}
	}
}
