package com.mivorio.dev337735.app646705;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One loader shared by the whole app, holding decoded photos in a memory cache keyed by asset path.
 */
public final class ImageLoader {
	private static ImageLoader instance;
	private final LruCache<String, BitmapDrawable> cache;

	private ImageLoader() {
		// Sized in KB: an eighth of the memory the VM may use.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Returns the cached drawable for the path, or starts the task, which caches it, and returns null.
	 */
	public BitmapDrawable loadDrawable(String path, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable == null) {
			task.execute(this);
		}
		return drawable;
	}

	void put(String path, BitmapDrawable drawable) {
		cache.put(path, drawable);
	}
}
