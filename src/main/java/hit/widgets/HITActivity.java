/*
 * Activity base holding a toolbar, with the application context cast to HITApp.
 */
package hit.widgets;

import android.support.v7.widget.Toolbar;

public abstract class HITActivity extends HITActivityLib {

  protected Toolbar toolbar;

  @Override
  public HITApp getApplicationContext() {
    return (HITApp) super.getApplicationContext();
  }

}
