/*
 * Keeps the user's switch choices, the optimize flag and a snapshot of the device state in one
 * private preference file, and turns them into device changes through HITDeviceHelper.
 * backUpAndSaveNew records the live radio and brightness state under BACKUP_ keys in the same
 * write that saves the new choices. apply then switches off the chosen radios, may kill background
 * apps and sends the chosen brightness to ApplyBrightnessActivity, while restore and restoreForce
 * switch everything back from the snapshot. apply and restore act only while ENABLE is true.
 */
package aba.hit.aba_pin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import hit.util.DebugLog;
import hit.util.HITDeviceHelper;

/**
 * The user's choices and the optimize mode, saved in the app's preferences, with a backup of the
 * device state taken when the mode is turned on.
 */
public class SettingHelper {
    /**
     * Read with a default of false, unlike the switches, so the mode starts off on a fresh
     * install.
     */
    private static final String ENABLE = "ENABLE";
    /**
     * Prefixed to each radio name and to BRIGHTNESS, giving keys such as BACKUP_WIFI and
     * BACKUP_BRIGHTNESS beside the user's own choices.
     */
    private static final String BACKUP = "BACKUP_";
    private static final String BRIGHTNESS = "BRIGHTNESS";
    /**
     * Each name is both the preference key of its switch and the case that isOn and turn switch
     * on; any name other than the first three falls to Bluetooth in both.
     */
    private static final String[] RADIOS = {"WIFI", "NETWORK3G", "GPS", "BLUETOOTH"};

    /**
     * Every read and write here goes to the same private file named settings, which the tests also
     * open by that name.
     */
    private static SharedPreferences preferences(Context ctx) {
        return ctx.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void set(Context ctx, String key, boolean value) {
        preferences(ctx).edit().putBoolean(key, value).apply();
    }

    public static void set(Context ctx, String key, int value) {
        preferences(ctx).edit().putInt(key, value).apply();
    }

    // A fresh install has every switch on.
    private static boolean get(Context ctx, String key) {
        return preferences(ctx).getBoolean(key, true);
    }

    // A fresh install has brightness 1, the lowest the bar allows.
    private static int brightness(Context ctx) {
        return preferences(ctx).getInt(BRIGHTNESS, 1);
    }

    public static boolean isEnable(Context ctx) {
        return preferences(ctx).getBoolean(ENABLE, false);
    }

    public static boolean isNotificationOn(Context ctx) {
        return get(ctx, "NOTIFICATION");
    }

    /**
     * Flips the optimize mode, shows the new state on the button and returns it.
     */
    public static boolean toggleOptimize(Context ctx, TextView button) {
        boolean enable = !isEnable(ctx);
        set(ctx, ENABLE, enable);
        showMode(button, enable);
        return enable;
    }

    private static void showMode(TextView button, boolean enable) {
        button.setText(enable ? R.string.lbl_optimize_on : R.string.lbl_optimize_off);
    }

    /**
     * The argument order is wifi, network, bluetooth, gps, which differs from RADIOS. For example,
     * (true, true, true, true, false, true, 30) saves every radio checked, KILL off, NOTIFICATION
     * on and brightness 30.
     */
    public static void backUpAndSaveNew(Context ctx, boolean wifi, boolean network, boolean bluetooth,
                                        boolean gps, boolean kill, boolean notification, int brightness) {
        // One editor and a single apply() at the end put the snapshot, taken from the live state
        // through isOn and the system brightness, into the file together with the new choices.
        SharedPreferences.Editor editor = preferences(ctx).edit();
        for (String radio : RADIOS) {
            editor.putBoolean(BACKUP + radio, isOn(ctx, radio));
        }
        editor.putInt(BACKUP + BRIGHTNESS, HITDeviceHelper.getBrightness(ctx))
                .putBoolean("WIFI", wifi)
                .putBoolean("NETWORK3G", network)
                .putBoolean("BLUETOOTH", bluetooth)
                .putBoolean("GPS", gps)
                .putBoolean("KILL", kill)
                .putBoolean("NOTIFICATION", notification)
                .putInt(BRIGHTNESS, brightness)
                .apply();
    }

    /**
     * With the mode on, turns off each chosen radio, kills background apps if chosen and applies
     * the chosen brightness.
     */
    public static void apply(Context ctx) {
        // With the mode off nothing is switched and no activity starts.
        if (!isEnable(ctx)) {
            return;
        }
        for (String radio : RADIOS) {
            // An unchecked radio is left as it is; apply never turns a radio on.
            if (get(ctx, radio)) {
                turn(ctx, radio, false);
            }
        }
        if (get(ctx, "KILL")) {
            HITDeviceHelper.killBackgroundProcesses(ctx);
        }
        // Brightness is sent on every call with the mode on, even when no radio is chosen.
        applyBrightness(ctx, brightness(ctx));
    }

    public static void restore(Context ctx) {
        if (isEnable(ctx)) {
            restoreForce(ctx);
        }
    }

    /**
     * Puts the backed-up device state back, whatever the mode says.
     */
    public static void restoreForce(Context ctx) {
        SharedPreferences preferences = preferences(ctx);
        for (String radio : RADIOS) {
            // Without a backup the fallback is the radio's current state, so turn writes back what
            // is already there.
            turn(ctx, radio, preferences.getBoolean(BACKUP + radio, isOn(ctx, radio)));
        }
        // The brightness activity still starts when no backup exists, with the current system
        // value.
        applyBrightness(ctx, preferences.getInt(BACKUP + BRIGHTNESS, HITDeviceHelper.getBrightness(ctx)));
    }

    public static void applySettingToView(Context ctx, TextView optimize, CompoundButton wifi,
                                          CompoundButton network, CompoundButton gps,
                                          CompoundButton bluetooth, CompoundButton kill,
                                          CompoundButton notification, SeekBar brightness) {
        // Each control gets the same default the readers use: on a fresh install every switch is
        // checked, the bar sits at 1 and the label shows off.
        showMode(optimize, isEnable(ctx));
        wifi.setChecked(get(ctx, "WIFI"));
        network.setChecked(get(ctx, "NETWORK3G"));
        gps.setChecked(get(ctx, "GPS"));
        bluetooth.setChecked(get(ctx, "BLUETOOTH"));
        kill.setChecked(get(ctx, "KILL"));
        notification.setChecked(get(ctx, "NOTIFICATION"));
        brightness.setProgress(brightness(ctx));
    }

    // Receivers call this too, so the activity starts in a task of its own.
    private static void applyBrightness(Context ctx, int brightness) {
        ctx.startActivity(new Intent(ctx, ApplyBrightnessActivity.class)
                .putExtra(BRIGHTNESS, brightness)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static boolean isOn(Context ctx, String radio) {
        switch (radio) {
            case "WIFI":
                return HITDeviceHelper.isWifiEnabled(ctx);
            case "NETWORK3G":
                return HITDeviceHelper.isMobileDataEnabled(ctx);
            case "GPS":
                return HITDeviceHelper.isLocationEnabled(ctx);
            default:
                return HITDeviceHelper.isBluetoothEnabled(ctx);
        }
    }

    // Android refuses an ordinary app mobile data and location on a phone; the other radios still
    // switch.
    private static void turn(Context ctx, String radio, boolean on) {
        try {
            switch (radio) {
                case "WIFI":
                    HITDeviceHelper.setWifiEnabled(ctx, on);
                    break;
                case "NETWORK3G":
                    HITDeviceHelper.setMobileDataEnabled(ctx, on);
                    break;
                case "GPS":
                    HITDeviceHelper.setLocationEnabled(ctx, on);
                    break;
                default:
                    HITDeviceHelper.setBluetoothEnabled(ctx, on);
            }
        } catch (SecurityException e) {
            // Only SecurityException is caught, and it is logged and swallowed so loops over
            // RADIOS go on to the next radio; DebugLog.e logs whether or not DEBUGGABLE is set.
            DebugLog.e("Not allowed to switch " + radio + ": " + e.getMessage());
        }
    }
}
