package com.mivorio.dev337735.app646705;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner loader. No ad network serves ads here, so the banner
 * layout stays empty.
 */
public final class AdLoader {
	private AdLoader() {
	}

	public static void load(Activity activity, LinearLayout layout) {
	}

	public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
	}

	public static void refresh() {
	}
}
