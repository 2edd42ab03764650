// Stand-in for the Google Mobile Ads SDK, which no registry here serves: what a full-screen ad
// reports, a() when dismissed and d() when shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void a() {
  }

  public void onAdFailedToShowFullScreenContent(AdError adError) {
  }

  public void d() {
  }
}
