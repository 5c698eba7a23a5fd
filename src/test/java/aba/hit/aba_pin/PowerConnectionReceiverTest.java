/*
 * Robolectric tests of what happens away from the screen: app-wide power broadcasts, sticky
 * battery changes and ApplyBrightnessActivity on its own, reusing the helpers from
 * HomeActivityTest. With optimize on, a power connection applies the saved choices and posts
 * notification 100, and a disconnection restores the snapshot and removes it. With optimize off,
 * neither does anything. A few tests call SettingHelper directly to show which of its methods need
 * the mode.
 */
package aba.hit.aba_pin;

import static aba.hit.aba_pin.HomeActivityTest.assertDevice;
import static aba.hit.aba_pin.HomeActivityTest.battery;
import static aba.hit.aba_pin.HomeActivityTest.device;
import static aba.hit.aba_pin.HomeActivityTest.idle;
import static aba.hit.aba_pin.HomeActivityTest.open;
import static aba.hit.aba_pin.HomeActivityTest.startedBrightness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.SeekBar;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PowerConnectionReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Notification posted() {
        // Reads the notification posted under id 100, or null when none is showing.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
    }

    private String postedTitle() {
        return posted().extras.getString(Notification.EXTRA_TITLE);
    }

    private void power(String action) {
        app.sendBroadcast(new Intent(action));
        // Idles so the receivers have run before the caller checks anything.
        idle();
    }

    /** Turns optimize on from the screen while unplugged, with the brightness bar at 90. */
    private HomeActivity optimizeOnUnplugged() {
        device(app, true, 200);
        battery(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        HomeActivity home = open();
        ((SeekBar) home.findViewById(R.id.brightness)).setProgress(90);
        // Unplugged, the click turns the mode on and takes the snapshot of all radios on at 200,
        // but changes nothing yet, as the next two checks show.
        home.findViewById(R.id.optimize).performClick();
        idle();
        assertDevice(app, true, true, true, true);
        assertNull(startedBrightness());
        return home;
    }

    @Test public void powerConnectedAppliesTheChoicesAndNotifies() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // A second installed package gives killBackgroundProcesses a target besides the app
        // itself.
        shadowOf(app.getPackageManager()).installPackage(other);
        HomeActivity home = optimizeOnUnplugged();

        battery(50, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        power(Intent.ACTION_POWER_CONNECTED);
        assertDevice(app, false, false, false, false);
        // The shadow records the package last asked to be killed.
        assertEquals("com.example.other",
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertEquals(Integer.valueOf(90), startedBrightness());
        assertEquals("Optimizing", postedTitle());
        assertEquals("Charging", ((ArcProgress) home.findViewById(R.id.progress)).getBottomText());
        // Tapping the notification opens HomeActivity.
        Intent tap = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());

        battery(100, 100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_HEALTH_GOOD);
        // A second connection with the battery full changes the title of the notice under the same
        // id.
        power(Intent.ACTION_POWER_CONNECTED);
        assertEquals("Battery full", postedTitle());
    }

    @Test public void powerDisconnectedRestoresTheBackupAndRemovesTheNotice() {
        optimizeOnUnplugged();
        battery(50, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        power(Intent.ACTION_POWER_CONNECTED);
        // Empties the queue so the check below sees only the start made by the disconnection.
        startedBrightness();

        power(Intent.ACTION_POWER_DISCONNECTED);
        assertDevice(app, true, true, true, true);
        assertEquals(Integer.valueOf(200), startedBrightness());
        assertNull(posted());
    }

    @Test public void withOptimizeOffPowerChangesTouchNothing() {
        device(app, true, 200);
        battery(50, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        // ENABLE was never set, so it reads false and the connection changes nothing.
        power(Intent.ACTION_POWER_CONNECTED);
        assertDevice(app, true, true, true, true);
        assertNull(startedBrightness());
        assertNull(posted());

        // All radios off before unplugging shows that the disconnection does not switch them back
        // on.
        device(app, false, 200);
        power(Intent.ACTION_POWER_DISCONNECTED);
        assertDevice(app, false, false, false, false);
        assertNull(startedBrightness());
    }

    @Test public void fullBatteryNotifiesOnlyWithOptimizeAndNotifyOn() {
        // Turns the mode on without a snapshot; NOTIFICATION is unset and so reads true.
        SettingHelper.set(app, "ENABLE", true);
        battery(99, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        // Only the sticky battery change is sent, with no power broadcast, and 99 percent while
        // charging posts nothing.
        idle();
        assertNull(posted());
        battery(100, 100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_HEALTH_GOOD);
        idle();
        assertEquals("Battery full", postedTitle());

        // Clears the notice so the next check sees only what a new full state would post.
        PowerConnectionReceiver.removeNotification(app);
        SettingHelper.set(app, "NOTIFICATION", false);
        battery(100, 100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_HEALTH_GOOD);
        idle();
        assertNull(posted());
    }

    @Test public void brightnessActivityAppliesTheExtraOrOne() {
        // Each case is {extra, expected}; -1 means the extra is left out, and the activity then
        // uses 1.
        int[][] cases = {{120, 120}, {-1, 1}};
        for (int[] c : cases) {
            Intent intent = new Intent(app, ApplyBrightnessActivity.class);
            if (c[0] >= 0) {
                intent.putExtra("BRIGHTNESS", c[0]);
            }
            ApplyBrightnessActivity activity = Robolectric.buildActivity(ApplyBrightnessActivity.class, intent).create().get();
            assertEquals(c[1], Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
            // The window gets the same value as a fraction of 255, for example 120 / 255.
            assertEquals(c[1] / 255f, activity.getWindow().getAttributes().screenBrightness, 0f);
            // The activity finishes itself during creation.
            assertTrue(activity.isFinishing());
        }
    }

    @Test public void applyAndRestoreNeedTheModeWhileRestoreForceDoesNot() {
        device(app, true, 200);
        // Takes a snapshot of all radios on at 200 and saves brightness 30, without turning
        // optimize on.
        SettingHelper.backUpAndSaveNew(app, true, true, true, true, false, true, 30);
        SettingHelper.apply(app);
        assertDevice(app, true, true, true, true);
        assertNull(startedBrightness());

        device(app, false, 10);
        // With the mode off restore does nothing, so the radios stay off.
        SettingHelper.restore(app);
        assertDevice(app, false, false, false, false);
        assertNull(startedBrightness());
        // restoreForce ignores the mode and brings back the snapshot taken above: radios on and
        // brightness 200.
        SettingHelper.restoreForce(app);
        assertDevice(app, true, true, true, true);
        assertEquals(Integer.valueOf(200), startedBrightness());
    }
}
