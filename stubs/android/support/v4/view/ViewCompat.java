// Stand-in for the support library's ViewCompat (not served on Maven Central): animate() handed to the
// framework's View.animate().
package android.support.v4.view;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class ViewCompat {
  /**
   * Returns the framework animator, not the library's ViewPropertyAnimatorCompat.
   */
  public static ViewPropertyAnimator animate(View view) {
    return view.animate();
  }
}
