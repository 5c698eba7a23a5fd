/*
 * Application base that keeps the application context in a static field, computes default screen
 * sizes once at startup, then loads ABARate data.
 */
package hit.widgets;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import hit.util.ABARate;
import hit.util.DebugLog;

public class HITAppLib extends Application {

  public static Context context;

  public static int SCREEN_DEFAULT_HEIGHT;
  public static int SCREEN_DEFAULT_WIDTH;
  public static int STATUS_BAR_HEIGHT;

  @SuppressLint("NewApi")
  @Override
  public void onCreate() {
    DebugLog.e("########## Application run ##########");
    try {
      // Loads the AsyncTask class up front; any failure is ignored.
      Class.forName("android.os.AsyncTask");
    } catch (Throwable ignore) {}
    super.onCreate();
    context = getApplicationContext();

    DisplayMetrics displayMetrics = new DisplayMetrics();

    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);

    // Takes the status bar as 25dp: at density 2.0 that is 50 px, so a display 1920 px tall gives
    // a default height of 1870.
    STATUS_BAR_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
      25, displayMetrics);
    SCREEN_DEFAULT_HEIGHT = displayMetrics.heightPixels - STATUS_BAR_HEIGHT;
    SCREEN_DEFAULT_WIDTH = displayMetrics.widthPixels;
    ABARate.getInstance().loadData();
  }

}
