// Stand-in for the support library's FragmentActivity (not served on Maven Central): an Activity whose
// support fragment manager hands the work to the framework's own.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
  public FragmentManager getSupportFragmentManager() {
    // A new wrapper on each call, unlike the library's single manager.
    return new FragmentManager(getFragmentManager());
  }
}
