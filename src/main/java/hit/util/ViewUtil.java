/*
 * Casts findViewById's result, unchecked, to whatever view type the caller assigns.
 */
package hit.util;

import android.view.View;

public class ViewUtil {

  @SuppressWarnings("unchecked")
  public static <V extends View> V findView(View parent, int id) {
    return (V) parent.findViewById(id);
  }
}
