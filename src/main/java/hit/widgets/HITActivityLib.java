/*
 * Base activity that sets its layout from getLayout, calls onGetView and onSetUpView as setup
 * hooks, and applies configurable transition animations on entry, on exit and when swapping
 * fragments. The fragment helpers replace or add fragments tagged by class simple name, using
 * animations set through setChildFragmentAnimation; back presses pop the fragment back stack first
 * and finish the activity only when it is empty. It also launches store pages, restarts or
 * switches screens, and colours the status bar.
 */
package hit.widgets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import hit.util.ABARate;
import hit.util.IView;

public abstract class HITActivityLib extends FragmentActivity implements
    IView {

  /**
   * Fragment transaction animations; zero means none, and they stay zero until
   * setChildFragmentAnimation sets them.
   */
  private int entering_anim_in  = 0;
  private int entering_anim_out = 0;
  private int exiting_anim_in   = 0;
  private int exiting_anim_out  = 0;

  /**
   * Activity transition animations for subclasses; onCreate resets them to zero before the hooks
   * run, so a subclass must set them in onGetView or onSetUpView for them to apply.
   */
  protected int enter_anim_in   = 0;
  protected int enter_anim_out  = 0;
  protected int exit_anim_in    = 0;
  protected int exit_anim_out   = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayout());
    enter_anim_in = 0;
    enter_anim_out = 0;
    exit_anim_in = 0;
    exit_anim_out = 0;

    onGetView();
    onSetUpView(savedInstanceState);

    // Runs after the hooks so any enter animation they chose is used.
    overridePendingTransition(enter_anim_in, enter_anim_out);
  }

  @Override
  public void onSetUpView(Bundle savedInstanceState) {

  }

  protected void replaceFragment(Fragment fragment, int id) {
    replaceFragment(fragment, id, false);
  }

  protected void setChildFragmentAnimation(int current_anim_in, int current_anim_out,
      int other_anim_in, int other_anim_out) {
    entering_anim_in = current_anim_in;
    entering_anim_out = current_anim_out;
    exiting_anim_in = other_anim_in;
    exiting_anim_out = other_anim_out;
  }

  /**
   * replace a fragment into a container view
   */
  protected void replaceFragment(Fragment fragment, int id, boolean addBackStack) {
    FragmentTransaction ft =
        getSupportFragmentManager().beginTransaction().setCustomAnimations(entering_anim_in,
            entering_anim_out, exiting_anim_in, exiting_anim_out);
    // Tag and back stack name both come from the class simple name, so two fragments of the same
    // class share a tag.
    ft.replace(id, fragment, fragment.getClass().getSimpleName());
    if (addBackStack) {
      ft.addToBackStack(fragment.getClass().getSimpleName());
    }
    // Allows the commit after state has been saved, at the cost that the transaction may be lost
    // if the activity is later restored.
    ft.commitAllowingStateLoss();
  }

  /**
   * Adds rather than replaces: the old fragment stays in the manager, only hidden, so it keeps its
   * state and is shown again when a back-stacked transaction is popped.
   */
  protected void replaceFragment(Fragment fragment, Fragment old, int id, boolean addBackStack) {
    FragmentTransaction ft =
        getSupportFragmentManager().beginTransaction().setCustomAnimations(entering_anim_in,
            entering_anim_out, exiting_anim_in, exiting_anim_out);
    ft.add(id, fragment, fragment.getClass().getSimpleName());
    if (old != null) {
      ft.hide(old);
    }
    if (addBackStack) {
      ft.addToBackStack(null);
    }
    ft.commitAllowingStateLoss();
  }

  public void finishWithAnimation(int anim_in, int anim_out) {
    finish();
    // overridePendingTransition is called right after finish so these animations replace the
    // default exit transition.
    overridePendingTransition(anim_in, anim_out);
  }

  public void finishWithAnimation() {
    finishWithAnimation(exit_anim_in, exit_anim_out);
  }

  @Override
  public void onGetView() {
  }

  @Override
  @SuppressWarnings("unchecked")
  public <V extends View> V findView(int id) {
    return (V) findViewById(id);
  }

  @Override
  public void onBackPressed() {

    FragmentManager fm = getSupportFragmentManager();
    int backStackCount = fm.getBackStackEntryCount();
    // Each press pops one fragment entry; the activity finishes with its exit animations only when
    // none remain.
    if (backStackCount > 0) {
      fm.popBackStack();
    } else {
      finishWithAnimation();
    }
  }

  /**
   * Reuses the launching intent, so its extras carry over to the new instance.
   */
  public void restartActivity() {
    Intent intent = getIntent();
    finish();
    startActivity(intent);
  }

  @Override
  public abstract int getLayout();


  /**
   * Starts the next screen and closes this one, so pressing back does not return here.
   */
  public void gotoScreen(Intent intent) {
    startActivity(intent);
    finish();
  }

  public void gotoScreenWithAnimation(Intent intent) {
    startActivity(intent);
    finishWithAnimation();
  }

  /**
   * Open rate in Google Play
   */
  public void rate() {
    viewGooglePlay(getPackageName());
  }

  protected void viewGooglePlay(String packageName) {
    try {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
        "https://play.google.com/store/apps/details?id=%s", packageName))));
    } catch (ActivityNotFoundException e) {
      Toast.makeText(this, "Couldn't launch the market", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Open the store page given by ABARate
   */
  public void more() {
    moreApp();
  }

  protected void moreApp() {
    try {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ABARate.getInstance().getUrl(this))));
    } catch (ActivityNotFoundException e) {
      Toast.makeText(this, "Couldn't launch the market", Toast.LENGTH_LONG).show();
    }
  }

  public void setStatusBarColor(int color) {
    // Status bar colour is only available from API 21; the system-bar drawing flag is added and
    // the translucent flag cleared because setStatusBarColor takes effect only with both.
    if (Build.VERSION.SDK_INT >= 21) {
      try {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
      } catch (NoSuchMethodError e) {
        e.printStackTrace();
      }
    }
  }

}
