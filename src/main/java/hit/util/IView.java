package hit.util;

import android.os.Bundle;
import android.view.View;

/**
 * A screen built from a layout: getLayout() is inflated, then onGetView looks up its views and
 * onSetUpView fills them.
 */
public interface IView {

  /**
   * The layout resource to inflate for the screen.
   */
  int getLayout();

  /**
   * Runs after inflation, so findView already finds the layout's views here.
   */
  void onGetView();

  void onSetUpView(Bundle savedInstanceState);

  <V extends View> V findView(int id);
}
