// Stand-in for Google Mobile Ads' AdRequest (not served on Maven Central). There is no ad network here:
// every load fails with no fill, reported on the main looper after the loading call returns.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {
  static final int ERROR_CODE_NO_FILL = 3;

  private AdRequest() {
  }

  /** Tells the listener set by the time the main looper runs, as a load's outcome arrives later. */
  static void failLater(final Supplier<AdListener> listener) {
    new Handler(Looper.getMainLooper()).post(() -> {
      AdListener current = listener.get();
      if (current != null) {
        current.onAdFailedToLoad(ERROR_CODE_NO_FILL);
      }
    });
  }

  public static class Builder {
    /**
     * Ignored; the library marks that device for test ads.
     */
    public Builder addTestDevice(String deviceId) {
      return this;
    }

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
