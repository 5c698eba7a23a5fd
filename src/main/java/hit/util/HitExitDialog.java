/*
 * Shows a full-screen, transparent, title-less exit dialog whose content slides in from the bottom
 * and offers three actions: opening a store URL from ABARate, opening this app's Play Store page,
 * and composing a feedback email. onCreate inflates the layout and wires one shared click listener
 * to four views, and show then starts the slide-in on the parent view. Calling dismiss slides the
 * content out and, when the animation ends, closes the dialog and finishes the owning activity,
 * while tapping the parent view slides it out and closes only the dialog. The isRunningAnimation
 * flag keeps repeated dismiss calls from stacking animations.
 */
package hit.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import hit.lib.R;

public class HitExitDialog extends Dialog {

  /**
   * Owning activity, used to load animations, launch intents, show toasts and be finished when
   * dismiss completes.
   */
  private Activity     activity;
  private View         more;
  private View         rate;
  private View         feedback;
  /**
   * Root of the inflated content; null until onCreate runs, which is why show and dismiss check it
   * before animating.
   */
  private View         parent;
  /**
   * True while the slide-out started by dismiss is playing; any dismiss call in that window is
   * ignored until the end callback clears it.
   */
  private boolean      isRunningAnimation = false;

  protected HitExitDialog(Activity context) {
    super(context);
    init(context);
  }

  protected HitExitDialog(Activity context, int theme) {
    super(context, theme);
    init(context);

  }

  protected HitExitDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    init(context);
  }

  /**
   * Shared by every constructor so the activity reference is always set before show or dismiss can
   * use it.
   */
  protected void init(Activity context) {
    activity = context;
    setCanceledOnTouchOutside(true);
  }

  @Override
  public void show() {
    // super.show runs onCreate on first display, so parent is already set when the slide-in starts
    // here.
    super.show();

    if (parent != null) {
      parent.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.in_from_bottom));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    // The transparent background together with the MATCH_PARENT layout set after setContentView
    // lets the inflated layout fill the screen without the default dialog frame.
    window.setBackgroundDrawableResource(android.R.color.transparent);
    // Must come before setContentView, since window features can no longer be requested once
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Inflated with no root; the view is attached only by setContentView below.
    View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_exit, null, false);
    parent = ViewUtil.findView(view, R.id.parent);
    more = ViewUtil.findView(view, R.id.more);
    rate = ViewUtil.findView(view, R.id.rate);
    feedback = ViewUtil.findView(view, R.id.feedback);
    more.setOnClickListener(clickListener);
    rate.setOnClickListener(clickListener);
    feedback.setOnClickListener(clickListener);
    // All four views share clickListener, which dispatches on the view id.
    parent.setOnClickListener(clickListener);
    setContentView(view);
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    // Each creation starts with dismiss enabled.
    isRunningAnimation = false;
  }

  @Override
  public void dismiss() {
    // Does nothing when the dialog is hidden, not yet created, or already sliding out, so a second
    // call during the animation is dropped rather than restarted.
    if (isShowing() && parent != null && !isRunningAnimation) {
      Animation animation = AnimationUtils.loadAnimation(activity, R.anim.out_to_bottom);
      animation.setAnimationListener(new SimpleAnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
          // Goes through super.dismiss, bypassing this override, then finishes the activity.
          dismissWithoutAnimation(true);
          isRunningAnimation = false;
        }
      });
      parent.startAnimation(animation);
      // Set after the animation starts; only the end callback above clears it.
      isRunningAnimation = true;

    }
  }


  /**
   * Calls Dialog.dismiss directly, skipping the animated override; when isDismissActivity is true
   * the owning activity is finished as well.
   */
  private void dismissWithoutAnimation(boolean isDismissActivity) {
    super.dismiss();

    if (isDismissActivity) {
      activity.finish();
    }
  }

  /**
   * Opens whatever URL ABARate returns for this activity; a toast reports when no installed app
   * can handle the view intent.
   */
  private void doMore() {
    try {
      activity
        .startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ABARate.getInstance().getUrl(
          activity))));
    } catch (ActivityNotFoundException e) {
      Toast.makeText(activity, "Couldn't launch the market", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * The package name is substituted for %s in the Play Store details URL, so the link always
   * points at the running app.
   */
  private void doRate() {
    try {
      String packageName = activity.getPackageName();
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
        "https://play.google.com/store/apps/details?id=%s", packageName))));
    } catch (ActivityNotFoundException e) {
      Toast.makeText(activity, "Couldn't launch the market", Toast.LENGTH_LONG).show();
    }
  }


  /**
   * Sends an email intent through a chooser, addressed to ABARate's email, with the app label in
   * the subject and an empty body; the thank-you toast appears as soon as the chooser starts,
   * whether or not mail is actually sent.
   */
  private void doFeedback() {
    try {
      String appName =
        activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
      String email = ABARate.getInstance().getEmail();
      final Intent i = new Intent(Intent.ACTION_SEND);
      i.setType("message/rfc822");
      i.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
      i.putExtra(Intent.EXTRA_SUBJECT, "Feedback for " + appName);
      i.putExtra(Intent.EXTRA_TEXT, "");
      activity.startActivity(Intent.createChooser(i, "Send mail..."));
      Toast.makeText(activity, "Thanks for your feedback ^^", Toast.LENGTH_SHORT).show();
    } catch (ActivityNotFoundException ex) {
      Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
    }

  }

  /**
   * Routes clicks by view id; a tap on the parent plays the slide-out and then closes only the
   * dialog, leaving the activity running, and this path neither checks nor sets
   * isRunningAnimation.
   */
  final View.OnClickListener clickListener = new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                          int id = v.getId();
                                          if (id == R.id.more) {
                                            doMore();
                                          } else if (id == R.id.feedback) {
                                            doFeedback();
                                          } else if (id == R.id.rate) {
                                            doRate();
                                          } else if (id == R.id.parent) {
                                            if (parent != null) {
                                              Animation animation =
                                                AnimationUtils.loadAnimation(activity,
                                                  R.anim.out_to_bottom);
                                              animation.setAnimationListener(new SimpleAnimationListener() {

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                  dismissWithoutAnimation(false);
                                                }
                                              });
                                              parent.startAnimation(animation);
                                            }
                                          }
                                        }
                                      };

  /**
   * Every constructor is protected, so code outside the package and its subclasses creates the
   * dialog through this factory.
   */
  public static HitExitDialog newInstance(Activity context) {
    return new HitExitDialog(context);
  }

}
