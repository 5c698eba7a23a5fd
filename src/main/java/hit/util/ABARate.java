/*
 * A lazily created shared instance that caches the store URL and feedback address. loadData fills
 * both from the application context, getUrl fills only the URL from the given context when it is
 * still unset, and getEmail returns null until loadData has run.
 */
package hit.util;

import android.content.Context;

import hit.lib.R;
import hit.widgets.HITAppLib;

/**
 * The publisher's store page and feedback address, read from the library's string resources.
 */
public class ABARate {

  private static ABARate instance;

  private String url;
  private String email;

  public static synchronized ABARate getInstance() {
    if (instance == null) {
      instance = new ABARate();
    }
    return instance;
  }

  public void loadData() {
    url = HITAppLib.context.getString(R.string.aba_rate_url);
    email = HITAppLib.context.getString(R.string.aba_rate_email);
  }

  public String getUrl(Context context) {
    if (url == null) {
      url = context.getString(R.string.aba_rate_url);
    }
    return url;
  }

  public String getEmail() {
    return email;
  }
}
