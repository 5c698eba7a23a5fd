/*
 * Robolectric tests that drive HomeActivity with simulated sticky battery broadcasts, power
 * broadcasts and view clicks. They then check the screen, the radios through HITDeviceHelper and
 * the starts of ApplyBrightnessActivity. The static helpers are imported by the other test
 * classes, and each test sends a battery state before opening the screen so there is a sticky
 * value for it to read.
 */
package aba.hit.aba_pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import hit.util.HITDeviceHelper;
import hit.widgets.HITApp;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Sticky, so a receiver registered later still gets the last state; temperature 312 and
     * voltage 4180 are fixed and show as 31o and 4.18V.
     */
    public static void battery(int level, int scale, int status, int health) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4180)
                .putExtra(BatteryManager.EXTRA_HEALTH, health));
    }

    public static HomeActivity open() {
        // setup() takes the activity through create, start and resume; idle then runs the work
        // they posted.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    public static void idle() {
        // Advances the paused main looper by five seconds, running every task due in that time,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test public void batteryScreenShowsTheStickyBatteryState() {
        battery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        HomeActivity home = open();
        assertTrue(home.getApplication() instanceof HITApp);
        ArcProgress arc = home.findViewById(R.id.progress);
        // Level 45 on a scale of 50 is shown as 90 percent.
        assertEquals(90, arc.getProgress());
        assertEquals("Charging", arc.getBottomText());
        assertEquals("31o", text(home, R.id.tem));
        assertEquals("4.18V", text(home, R.id.vol));
        assertEquals("Good", text(home, R.id.health));
    }

    @Test public void screenRefreshesOnEachPowerBroadcastAlsoAfterComingBack() {
        battery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Leaving and coming back checks that the screen still reacts to broadcasts after being
        // stopped and restarted.
        controller.pause().stop().restart().start().resume();
        HomeActivity home = controller.get();
        int[] healths = {BatteryManager.BATTERY_HEALTH_DEAD, BatteryManager.BATTERY_HEALTH_OVERHEAT,
                BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, BatteryManager.BATTERY_HEALTH_UNKNOWN};
        String[] labels = {"Dead", "Overheat", "Over voltage", "Cold"};
        for (int i = 0; i < healths.length; i++) {
            // Each round replaces the sticky state, then the disconnect broadcast makes the screen
            // read it: level 20 + i of 100 shows 20 + i, and discharging shows Not charging.
            battery(20 + i, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, healths[i]);
            home.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
            idle();
            assertEquals(labels[i], text(home, R.id.health));
            assertEquals(20 + i, ((ArcProgress) home.findViewById(R.id.progress)).getProgress());
            assertEquals("Not charging", ((ArcProgress) home.findViewById(R.id.progress)).getBottomText());
        }
    }

    static void device(Context ctx, boolean on, int brightness) {
        HITDeviceHelper.setWifiEnabled(ctx, on);
        HITDeviceHelper.setMobileDataEnabled(ctx, on);
        HITDeviceHelper.setLocationEnabled(ctx, on);
        HITDeviceHelper.setBluetoothEnabled(ctx, on);
        Settings.System.putInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    static void assertDevice(Context ctx, boolean wifi, boolean data, boolean gps, boolean bluetooth) {
        assertEquals(wifi, HITDeviceHelper.isWifiEnabled(ctx));
        assertEquals(data, HITDeviceHelper.isMobileDataEnabled(ctx));
        assertEquals(gps, HITDeviceHelper.isLocationEnabled(ctx));
        assertEquals(bluetooth, HITDeviceHelper.isBluetoothEnabled(ctx));
    }

    /** The brightness of the ApplyBrightnessActivity started last, or null when none was. */
    static Integer startedBrightness() {
        // getNextStartedActivity removes what it returns, so this also empties the queue of
        // started activities; a start without the extra reads as -1.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Integer brightness = null;
        for (; started != null; started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            assertEquals(ApplyBrightnessActivity.class.getName(), started.getComponent().getClassName());
            brightness = started.getIntExtra("BRIGHTNESS", -1);
        }
        return brightness;
    }

    @Test public void optimizeButtonAppliesWhenChargingAndRestoresWhenTurnedOff() {
        Context ctx = RuntimeEnvironment.getApplication();
        device(ctx, true, 200);
        battery(45, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        HomeActivity home = open();
        ((CompoundButton) home.findViewById(R.id.network)).setChecked(false);
        ((SeekBar) home.findViewById(R.id.brightness)).setProgress(120);
        // Empties the queue here so the checks after the click see only what the click started.
        startedBrightness();

        home.findViewById(R.id.optimize).performClick();
        idle();
        assertEquals("Optimize: ON", text(home, R.id.optimize));
        assertEquals(1f, home.findViewById(R.id.image2).getAlpha(), 0f);
        assertTrue(SettingHelper.isEnable(ctx));
        // Wi-Fi, location and Bluetooth go off; mobile data stays on because its switch was
        // unchecked.
        assertDevice(ctx, false, true, false, false);
        // The bar's 120 reaches the brightness activity because the battery is charging when
        // optimize goes on.
        assertEquals(Integer.valueOf(120), startedBrightness());

        home.findViewById(R.id.optimize).performClick();
        idle();
        assertEquals("Optimize: OFF", text(home, R.id.optimize));
        assertEquals(0f, home.findViewById(R.id.image2).getAlpha(), 0f);
        // Turning off restores the snapshot taken by the first click: every radio on and
        // brightness 200 from device().
        assertDevice(ctx, true, true, true, true);
        assertEquals(Integer.valueOf(200), startedBrightness());
    }

    @Test public void eachSwitchAndTheBarAreSavedAndShownAgain() {
        battery(45, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        HomeActivity home = open();
        SharedPreferences saved = home.getSharedPreferences("settings", Context.MODE_PRIVATE);
        int[] ids = {R.id.wifi, R.id.network, R.id.gps, R.id.bluetooth, R.id.kill, R.id.notifycation};
        String[] keys = {"WIFI", "NETWORK3G", "GPS", "BLUETOOTH", "KILL", "NOTIFICATION"};
        for (int i = 0; i < ids.length; i++) {
            ((CompoundButton) home.findViewById(ids[i])).setChecked(i % 2 == 0);
            // The default is the opposite of the expected value, so the check fails if the switch
            // saved nothing.
            assertEquals(keys[i], i % 2 == 0, saved.getBoolean(keys[i], i % 2 != 0));
        }
        SeekBar bar = home.findViewById(R.id.brightness);
        bar.setProgress(77);
        // Moving the bar alone saves nothing; the value is saved when tracking stops.
        assertFalse(saved.contains("BRIGHTNESS"));
        // setProgress fires no touch callbacks, so the listener's onStopTrackingTouch is called by
        // hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);

        HomeActivity again = open();
        for (int i = 0; i < ids.length; i++) {
            assertEquals(keys[i], i % 2 == 0, ((CompoundButton) again.findViewById(ids[i])).isChecked());
        }
        assertEquals(77, ((SeekBar) again.findViewById(R.id.brightness)).getProgress());
        // Nothing in this test, which opens the screen twice with optimize off, started
        // ApplyBrightnessActivity.
        assertNull(startedBrightness());
    }
}
