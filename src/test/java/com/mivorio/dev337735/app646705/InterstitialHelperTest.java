/*
 * Checks InterstitialHelperBase's action timing through a helper whose ad readiness and timing
 * each test fixes, driving the ad callbacks by hand. An action counts its runs, and each test
 * asserts how many happened after showAdThen, onAdFailed and onAdClosed. Two further tests check
 * the randomized event count kept in shared preferences and the decode format of the Glide
 * instance.
 */
package com.mivorio.dev337735.app646705;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperTest {
	private final AtomicInteger runs = new AtomicInteger();
	/**
	 * JUnit builds a new test instance for each test, so every test's counter starts at 0.
	 */
	private final Runnable action = runs::incrementAndGet;

	/** A helper whose ad and timing the test sets. */
	private static final class Helper extends InterstitialHelperBase {
		/**
		 * One flag drives every readiness check, so a ready helper can show an ad and an unready
		 * one can't.
		 */
		private final boolean adReady;
		private final int timing;

		Helper(boolean adReady, int timing) {
			this.adReady = adReady;
			this.timing = timing;
		}

		@Override
		protected boolean isEligible() {
			return true;
		}

		@Override
		protected boolean canShowFor(Activity activity) {
			return adReady;
		}

		@Override
		protected int getAdState() {
			return timing;
		}

		@Override
		protected boolean isAdLoaded() {
			return adReady;
		}

		@Override
		protected boolean canShowAd() {
			return adReady;
		}

		@Override
		protected void loadAd() {
		}
	}

	/**
	 * Each case below adds exactly one run to the shared counter.
	 */
	@Test
	public void actionRunsOnceAtOnceBeforeOrAfterTheShowOrWithoutAnAd() {
		Helper before = new Helper(true, ActionTiming.BEFORE_SHOW);
		// true means an ad could be shown; with BEFORE_SHOW the action has already run by the time
		// showAdThen returns.
		assertTrue(before.showAdThen(action));
		assertEquals(1, runs.get());
		before.onAdClosed();
		// A later close doesn't run the action a second time.
		assertEquals(1, runs.get());
		new Helper(true, ActionTiming.AFTER_SHOW).showAdThen(action);
		assertEquals(2, runs.get());
		// With no ad, showAdThen returns false and runs the action at once, even with a
		// close-bound timing.
		assertFalse(new Helper(false, ActionTiming.ON_CLOSE).showAdThen(action));
		assertEquals(3, runs.get());
	}

	@Test
	public void onCloseWaitsForTheCloseAndNotForAFailure() {
		Helper helper = new Helper(true, ActionTiming.ON_CLOSE);
		helper.showAdThen(action);
		assertEquals(0, runs.get());
		// Under ON_CLOSE a failure leaves the action pending.
		helper.onAdFailed();
		assertEquals(0, runs.get());
		helper.onAdClosed();
		// The second close finds nothing pending, so the count stays at 1.
		helper.onAdClosed();
		assertEquals(1, runs.get());
	}

	@Test
	public void onCloseOrFailureRunsOnEitherAndANewCallReplacesThePendingAction() {
		Helper helper = new Helper(true, ActionTiming.ON_CLOSE_OR_FAILURE);
		helper.showAdThen(action);
		helper.onAdFailed();
		// Under ON_CLOSE_OR_FAILURE a failure alone runs the action.
		assertEquals(1, runs.get());
		AtomicInteger replaced = new AtomicInteger();
		helper.showAdThen(replaced::incrementAndGet);
		// A second showAdThen before any close replaces the pending action, so the one it held
		// never runs.
		helper.showAdThen(action);
		helper.onAdClosed();
		assertEquals(0, replaced.get());
		// The close ran only the latest action, taking the count from 1 to 2.
		assertEquals(2, runs.get());
	}

	@Test
	public void randomizedEventCountIsSavedBetweenTwoAndFour() {
		Context context = RuntimeEnvironment.getApplication();
		// Thirty draws make it likely that every value from 2 to 4 appears, and each draw must
		// also be the value stored in preferences.
		for (int i = 0; i < 30; i++) {
			int count = InterstitialHelperBase.randomizeEventCount(context);
			assertTrue(count >= 2 && count <= 4);
			assertEquals(count, context.getSharedPreferences("com.mivorio.dev337735.app646705.interstitial", 0)
					.getInt("interstitialAdEventCount", -1));
		}
	}

	@Test
	public void glideAppliesTheManifestModule() {
		// Glide 3's own default is PREFER_RGB_565.
		Glide glide = Glide.get(RuntimeEnvironment.getApplication());
		// The format is a private field, so it is read by reflection.
		assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(glide, "decodeFormat"));
	}
}
