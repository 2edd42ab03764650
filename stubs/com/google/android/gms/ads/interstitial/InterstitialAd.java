// Stand-in for the Google Mobile Ads SDK, which no registry here serves: every load succeeds a
// moment later on the main looper, and showing reports shown, then dismissed, or fails once the
// ad has expired.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
  /** How long a load takes, as the round trip to the ad server would. */
  public static final long LOAD_DELAY_MILLIS = 500;
  /** How long a loaded ad can wait to be shown; after that it has expired. */
  public static final long EXPIRY_MILLIS = 60 * 60 * 1000;

  private final long loadedAt = SystemClock.uptimeMillis();

  private FullScreenContentCallback callback;

  public static void load(Context context, String adUnitId, AdRequest request,
      InterstitialAdLoadCallback loadCallback) {
    // Never calls onAdFailedToLoad, unlike the SDK.
    new Handler(Looper.getMainLooper())
        .postDelayed(() -> loadCallback.onAdLoaded(new InterstitialAd()), LOAD_DELAY_MILLIS);
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  public void show(Activity activity) {
    if (SystemClock.uptimeMillis() - loadedAt > EXPIRY_MILLIS) {
      callback.onAdFailedToShowFullScreenContent(new AdError());
      return;
    }
    // Unlike the SDK, no ad screen opens: dismissal is reported at once, inside show.
    callback.onAdShowedFullScreenContent();
    callback.onAdDismissedFullScreenContent();
  }
}
