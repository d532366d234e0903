package com.mivorio.dev337735.app646705;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of both gallery screens: applies the screen's theme and sets up its layout, title and ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	protected abstract boolean isAdsEnabled();

	public abstract String[] getActivityClasses();

	protected abstract String getIndexTitle();

	protected abstract String getActivityTitle();

	protected abstract boolean isPromptEnabled();

	protected abstract void setupLayout();

	// Public, as the platform's ContextThemeWrapper.getThemeResId() that it overrides is.
	public int getThemeResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);
	}

	/**
	 * Called by the screen right after super.onCreate, before it looks up its views.
	 */
	protected void setupActivity() {
		setupLayout();
		setTitle(getActivityTitle());
		if (isAdsEnabled()) {
			loadAds();
		}
	}

	public void loadAds() {
	}

	public static class AdManager {
		/**
		 * Whether the ads of the given kind are on; the kind "none" turns them off.
		 */
		public boolean isEnabled(Context context, String kind) {
			return !"none".equals(kind);
		}
	}
}
