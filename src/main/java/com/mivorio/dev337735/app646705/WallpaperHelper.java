/*
 * Wallpaper helpers: the chooser path reports itself off, and the fallback opens the platform's
 * set-wallpaper screen, offered from API 19 on.
 */
package com.mivorio.dev337735.app646705;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class WallpaperHelper {
	private WallpaperHelper() {
	}

	public static boolean useChooser() {
		return false;
	}

	/**
	 * The system wallpaper picker exists from API 19.
	 */
	public static boolean hasFallbackPicker() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static void openFallbackPicker(Context context) {
		// startActivity throws ActivityNotFoundException if no app handles this action.
		context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
