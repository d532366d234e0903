/*
 * Lets a screen start only after the interstitial helper has had its chance to show an ad. The
 * first call builds the single helper and fills the static context, local broadcast manager and
 * audio receiver that the helper reads. Every call then hands the helper a runnable that starts
 * the intent.
 */
package com.mivorio.dev337735.app646705;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Starts the app's screens through the interstitial helper, so an ad may show first.
 */
public final class ActivityLauncher {
	private static InterstitialHelperBase interstitialHelper;

	private ActivityLauncher() {
	}

	public static void start(final Activity activity, final Intent intent) {
		if (interstitialHelper == null) {
			interstitialHelper = new InterstitialHelper();
			// Set before the next line, because the broadcast manager is obtained from this shared
			// context.
			InterstitialHelperBase.appContext = activity.getApplicationContext();
			InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
			InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
			// Inside the null check, so the receiver is registered once for the process, not again
			// on each start.
			InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
		}
		// The helper decides when the runnable runs, which may be before, after or instead of an
		// ad.
		interstitialHelper.showAdThen(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
