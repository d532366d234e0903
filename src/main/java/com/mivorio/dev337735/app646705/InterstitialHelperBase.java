/*
 * A base class for interstitial ad helpers. Subclasses report whether an ad can show and, through
 * getAdState, when the caller's follow-up action should run: before showing, after showing, on
 * close, or on close-or-failure. The class holds that action and runs it at most once, and every
 * run is followed by an AdLoader refresh. Static fields hold state shared by all helpers, such as
 * a receiver that captures an audio item when playback pauses.
 */
package com.mivorio.dev337735.app646705;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Random;

public abstract class InterstitialHelperBase {
  static AudioItem pendingAudioItem;
  static boolean awaitingPause;
  static LocalBroadcastManager localBroadcastManager;
  static Context appContext;
  static AudioServiceReceiver audioReceiver;
  private Runnable pendingAction;
  boolean adEnabled = true;


  protected abstract boolean isEligible();

  protected abstract boolean canShowFor(Activity activity);

  /**
   * A new call replaces any action not yet run. runPendingAction nulls the action after running
   * it, so the two checks below never run it twice. Under ON_CLOSE timing, a shown ad defers the
   * action to onAdClosed.
   */
  public final boolean showAdThen(Runnable run) {
    pendingAction = run;
    if (getAdState() == ActionTiming.BEFORE_SHOW) {
      runPendingAction();
      AdLoader.refresh();
    }
    boolean canShow = canShowAd();
    if (!canShow || getAdState() == ActionTiming.AFTER_SHOW) {
      runPendingAction();
      AdLoader.refresh();
    }

    return canShow;
  }

  private void runPendingAction() {
    if (pendingAction != null) {
      pendingAction.run();
      pendingAction = null;
    }
  }

  protected abstract int getAdState();

  protected abstract boolean isAdLoaded();

  protected abstract boolean canShowAd();

  protected abstract void loadAd();

  protected void onAdClosed2() {
  }

  protected final void onAdClosed() {
    if (getAdState() == ActionTiming.ON_CLOSE || getAdState() == ActionTiming.ON_CLOSE_OR_FAILURE) {
      runPendingAction();
    }
    AdLoader.refresh();
  }

  protected final void onAdFailed() {
    if (getAdState() == ActionTiming.ON_CLOSE_OR_FAILURE) {
      runPendingAction();
    }
    AdLoader.refresh();
  }

  static int randomizeEventCount(Context context) {
    // nextInt(3) gives 0 to 2, so the stored count is 2, 3 or 4.
    int adEventCount = new Random().nextInt(3) + 2;
    saveEventCount(context, adEventCount);
    return adEventCount;
  }

  static void saveEventCount(Context context, int adEventCount) {
    // apply() writes asynchronously.
    SharedPreferences.Editor edit = context.getSharedPreferences("com.mivorio.dev337735.app646705.interstitial", Context.MODE_PRIVATE).edit();
    edit.putInt("interstitialAdEventCount", adEventCount);
    edit.apply();
  }

  public static class AudioServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null && "".equals(intent.getAction())) {
        String action = intent.getStringExtra("");
        // Enum valueOf throws for a name that matches no constant.
        switch (AudioService.PlaybackState.valueOf(action)) {
          case Paused:
            // Only the first pause after awaitingPause is set captures an item, because the flag
            // is cleared here.
            if (awaitingPause) {
              pendingAudioItem = intent.getParcelableExtra("");
              awaitingPause = false;
            }
            break;
          default:
            break;
        }
      }
    }
  }
}
