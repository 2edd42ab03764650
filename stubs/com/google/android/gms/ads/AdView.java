// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a loaded banner is a
// plain grey block of its AdSize.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
  private AdSize adSize;

  public AdView(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
    requestLayout();
  }

  /**
   * Unlike the SDK, no unit id or size is required, and no listener hears of the load.
   */
  public void loadAd(AdRequest request) {
    setBackgroundColor(Color.GRAY);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (adSize == null) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    float density = getResources().getDisplayMetrics().density;
    setMeasuredDimension(resolveSize(Math.round(adSize.widthDp * density), widthMeasureSpec),
        resolveSize(Math.round(adSize.heightDp * density), heightMeasureSpec));
  }
}
