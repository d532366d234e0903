/*
 * Reads the app's category id from its integer resources through the given context.
 */
package com.mivorio.dev337735.app646705;

import android.content.Context;

public final class AppConfig {
	private AppConfig() {
	}

	public static int getCategoryId(Context context) {
		return context.getResources().getInteger(R.integer.category_id);
	}
}
