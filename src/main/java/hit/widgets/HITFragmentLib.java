package hit.widgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hit.util.IView;
import hit.util.ViewUtil;

/**
 * Base fragment: inflates getLayout(), then calls onGetView and onSetUpView in that order, as
 * HITActivityLib does for an activity.
 */
public abstract class HITFragmentLib extends Fragment implements IView {

  private View view;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    view = inflater.inflate(getLayout(), container, false);
    // view is set first because findView, used in onGetView, reads it.
    onGetView();
    onSetUpView(savedInstanceState);
    return view;
  }

  @Override
  public void onGetView() {
  }

  @Override
  public void onSetUpView(Bundle savedInstanceState) {
  }

  @Override
  public <V extends View> V findView(int id) {
    // Looks up views in this fragment's inflated layout.
    return ViewUtil.findView(view, id);
  }
}
