// Stand-in for the support library's FragmentTransaction (not served on Maven Central): the calls the
// base activity makes, handed to the framework's FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {
  /**
   * Unlike the support library, which keeps its own fragment manager, these calls land in the
   * framework's, where getFragmentManager() sees them.
   */
  private final android.app.FragmentTransaction transaction;

  FragmentTransaction(android.app.FragmentTransaction transaction) {
    this.transaction = transaction;
  }

  public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
    transaction.setCustomAnimations(enter, exit, popEnter, popExit);
    return this;
  }

  public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
    transaction.replace(containerViewId, fragment, tag);
    return this;
  }

  public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
    transaction.add(containerViewId, fragment, tag);
    return this;
  }

  public FragmentTransaction hide(Fragment fragment) {
    transaction.hide(fragment);
    return this;
  }

  public FragmentTransaction addToBackStack(String name) {
    transaction.addToBackStack(name);
    return this;
  }

  public int commitAllowingStateLoss() {
    return transaction.commitAllowingStateLoss();
  }
}
