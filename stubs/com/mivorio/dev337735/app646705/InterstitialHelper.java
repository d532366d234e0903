package com.mivorio.dev337735.app646705;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial helper. No ad network serves ads here, so it never
 * has an ad loaded and showAdThen runs each action at once.
 */
public class InterstitialHelper extends InterstitialHelperBase {

	@Override
	protected boolean isEligible() {
		return false;
	}

	@Override
	protected boolean canShowFor(Activity activity) {
		return false;
	}

	@Override
	protected int getAdState() {
		return ActionTiming.ON_CLOSE;
	}

	@Override
	protected boolean isAdLoaded() {
		return false;
	}

	@Override
	protected boolean canShowAd() {
		return false;
	}

	@Override
	protected void loadAd() {
		onAdFailed();
	}
}
