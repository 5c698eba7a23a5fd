package hit.util;

import android.util.Log;

/**
 * Logging under one tag; info lines only while DEBUGGABLE, which HITApp turns off after start-up.
 */
public class DebugLog {

  private static final String TAG = "HIT";

  public static boolean DEBUGGABLE = true;

  /**
   * The string is formatted only when DEBUGGABLE is set.
   */
  public static void i(String format, Object... args) {
    if (DEBUGGABLE) {
      Log.i(TAG, String.format(format, args));
    }
  }

  /**
   * Errors are logged whatever DEBUGGABLE says.
   */
  public static void e(String message) {
    Log.e(TAG, message);
  }
}
