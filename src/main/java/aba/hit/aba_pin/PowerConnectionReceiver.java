/*
 * Reacts to the system power-connected and power-disconnected broadcasts, and on either one first
 * sends a local ACTION_UPDATE broadcast so an open HomeActivity refreshes its battery readout. On
 * connect it calls SettingHelper.apply and, when the mode is enabled, posts a notification chosen
 * by battery level. On disconnect it calls SettingHelper.restore and cancels that notification.
 * Notifications share id 100 and open HomeActivity when tapped.
 */
package aba.hit.aba_pin;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import hit.util.DebugLog;

public class PowerConnectionReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (TextUtils.equals(Intent.ACTION_POWER_CONNECTED, action)) {
            DebugLog.i("receiver power connected");
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(PowerConnectionReceiver.ACTION_UPDATE));
            SettingHelper.apply(context);
            if (SettingHelper.isEnable(context)) {
                // The power-connected broadcast carries no battery extras; read the sticky battery state instead.
                Intent battery = context.getApplicationContext().registerReceiver(null,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                // Falls back to the received intent so the reads below never run on null; without
                // battery extras both level and scale then read as -1.
                if (battery == null) {
                    battery = intent;
                }
                int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int batteryPercent = (int) ((level * 100) / (float) scale);
                DebugLog.i("batteryPercent: %s level: %s", batteryPercent, level);
                DebugLog.i("receiver power full");
                // A full battery, such as level 100 of scale 100, gets the alarm-sound full
                // notification; anything lower, such as 80 of 100, gets the optimize notice with
                // the ordinary notification sound.
                if (batteryPercent >= 100) {
                    fireNotification(context);
                } else {
                    PowerConnectionReceiver.fireNotification(context,
                            context.getString(R.string.lbl_notification_optimize),
                            context.getString(R.string.lbl_notification_optimize_msg),
                            false);
                }
            }
        } else if (TextUtils.equals(Intent.ACTION_POWER_DISCONNECTED, action)) {
            DebugLog.i("receiver power disconnected");
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(PowerConnectionReceiver.ACTION_UPDATE));
            SettingHelper.restore(context);
            removeNotification(context);
        } else {
            DebugLog.i("do nothing");
        }
    }


    /**
     * Cancels id 100, the only id fireNotification posts under.
     */
    public static void removeNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(100);
    }
    /**
     * Uses the full-battery title and message with the alarm sound.
     */
    public static void fireNotification(Context context) {
        fireNotification(
                context,
                context.getString(R.string.lbl_notification_title),
                context.getString(R.string.lbl_notification_full),
                true);
    }

    public static void fireNotification(Context context, String title, String message, boolean isAlarm) {
        Intent intent = new Intent(context, HomeActivity.class);
        // A fixed request code with FLAG_UPDATE_CURRENT makes repeated calls reuse one
        // PendingIntent instead of creating new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // isAlarm picks the default alarm sound instead of the default notification sound.
        Uri alarmSound = RingtoneManager.getDefaultUri(isAlarm
                ? RingtoneManager.TYPE_ALARM
                : RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(title)
                .setSound(alarmSound)
                .setContentText(message)
                .setContentIntent(pendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id (100) is used to cancel this notification later.
        mNotificationManager.notify(100, mBuilder.build());
    }
    /**
     * Action of the local broadcast sent on every power change; HomeActivity's receiver filters on
     * this same value, so both sides must keep matching.
     */
    public static String ACTION_UPDATE = "aba.hit.pin.ACTION_UPDATE";
}
