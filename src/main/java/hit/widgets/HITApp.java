/*
 * Application that, after base setup, turns off debug logging and listens for battery-change
 * broadcasts; when the app's setting and its notification option are both on and the computed
 * charge reaches 100 percent, it fires a notification. The receiver is registered on the shared
 * application context and unregistered in onTerminate.
 */
package hit.widgets;

import aba.hit.aba_pin.PowerConnectionReceiver;
import aba.hit.aba_pin.SettingHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import hit.util.DebugLog;

public class HITApp extends HITAppLib {


  private final BroadcastReceiver receiver = new BroadcastReceiver() {

                                             @Override
                                             public void onReceive(Context context, Intent intent) {
                                               if (SettingHelper.isEnable(context)
                                                   && SettingHelper.isNotificationOn(context)) {
                                                 int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                                                 int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                                                 // Level scaled to a percentage, e.g. level 45 of
                                                 // scale 50 gives 90 and no notification, while 50 of
                                                 // 50 gives 100 and fires on each such broadcast.
                                                 int batteryPercent = (int) (level * 100 / (float) scale);
                                                 DebugLog.i("batteryPercent: %s level: %s",
                                                   batteryPercent, level);

                                                 DebugLog.i("receiver power full");
                                                 if (batteryPercent >= 100) {
                                                   PowerConnectionReceiver.fireNotification(context);
                                                 }

                                               }
                                             }
                                           };


  @Override
  public void onCreate() {
    super.onCreate();
    DebugLog.DEBUGGABLE = false;
    // Uses the static context set in HITAppLib.onCreate, so super.onCreate must run first.
    context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

  }

  @Override
  public void onTerminate() {
    try {
      if (context != null && receiver != null) context.unregisterReceiver(receiver);
    } catch (Exception ignored) {}
    super.onTerminate();
  }


}
