/*
 * Static wrappers that look up the platform service on each call and keep no state of their own.
 * Brightness uses the 0 to 255 system scale; setBrightness both stores it and converts it to the 0
 * to 1 fraction a window expects.
 */
package hit.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

/**
 * Reads and switches the device's radios, location, brightness and background apps through the
 * platform's own services.
 */
public class HITDeviceHelper {

  private static final int MAX_BRIGHTNESS = 255;

  /**
   * Writes the system brightness and applies it to the activity's window at once.
   */
  public static void setBrightness(Activity activity, int brightness) {
    Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
    // The float cast keeps the division from truncating: 120 gives about 0.47, where integer
    // division would give 0 for any value under 255.
    params.screenBrightness = brightness / (float) MAX_BRIGHTNESS;
    activity.getWindow().setAttributes(params);
  }

  /**
   * An unset setting reads as the maximum, 255.
   */
  public static int getBrightness(Context context) {
    return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
      MAX_BRIGHTNESS);
  }

  private static WifiManager wifi(Context context) {
    // Looked up through the application context, so the manager is not tied to whatever activity
    // was passed in.
    return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
  }

  public static boolean isWifiEnabled(Context context) {
    return wifi(context).isWifiEnabled();
  }

  public static void setWifiEnabled(Context context, boolean enabled) {
    wifi(context).setWifiEnabled(enabled);
  }

  private static TelephonyManager telephony(Context context) {
    return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  public static boolean isMobileDataEnabled(Context context) {
    return telephony(context).isDataEnabled();
  }

  public static void setMobileDataEnabled(Context context, boolean enabled) {
    telephony(context).setDataEnabled(enabled);
  }

  public static boolean isLocationEnabled(Context context) {
    // A missing setting counts as off; any mode other than LOCATION_MODE_OFF counts as on.
    return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
      Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
  }

  public static void setLocationEnabled(Context context, boolean enabled) {
    // Turning on always selects high accuracy rather than bringing back an earlier mode.
    Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
      enabled ? Settings.Secure.LOCATION_MODE_HIGH_ACCURACY : Settings.Secure.LOCATION_MODE_OFF);
  }

  private static BluetoothAdapter bluetooth(Context context) {
    return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
  }

  public static boolean isBluetoothEnabled(Context context) {
    return bluetooth(context).isEnabled();
  }

  public static void setBluetoothEnabled(Context context, boolean enabled) {
    if (enabled) {
      bluetooth(context).enable();
    } else {
      bluetooth(context).disable();
    }
  }

  /**
   * Kills the background processes of every other installed app.
   */
  public static void killBackgroundProcesses(Context context) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Flag 0 lists every installed app, not only running ones; the app's own package is skipped so
    // it does not target itself.
    for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
      if (!app.packageName.equals(context.getPackageName())) {
        manager.killBackgroundProcesses(app.packageName);
      }
    }
  }
}
