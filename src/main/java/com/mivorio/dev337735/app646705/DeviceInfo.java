package com.mivorio.dev337735.app646705;

import android.os.Build;

public final class DeviceInfo {
	private DeviceInfo() {
	}

	/**
	 * True on devices whose launcher has no wallpaper to set.
	 */
	public static boolean isWallpaperDisabled() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
