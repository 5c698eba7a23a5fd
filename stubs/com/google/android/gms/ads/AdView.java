// Stand-in for Google Mobile Ads' AdView (not served on Maven Central): an empty banner slot whose
// loads never fill (see AdRequest).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
  private AdListener listener;

  public AdView(Context context) {
    super(context);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Ignored; the library sizes the banner by it.
   */
  public void setAdSize(AdSize size) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    AdRequest.failLater(() -> listener);
  }
}
