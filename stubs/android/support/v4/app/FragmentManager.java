// Stand-in for the support library's FragmentManager (not served on Maven Central): the calls the
// base activity makes, handed to the framework's FragmentManager.
package android.support.v4.app;

public class FragmentManager {
  private final android.app.FragmentManager manager;

  FragmentManager(android.app.FragmentManager manager) {
    this.manager = manager;
  }

  public FragmentTransaction beginTransaction() {
    return new FragmentTransaction(manager.beginTransaction());
  }

  public int getBackStackEntryCount() {
    return manager.getBackStackEntryCount();
  }

  public void popBackStack() {
    manager.popBackStack();
  }
}
