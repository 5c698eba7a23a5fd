package aba.hit.aba_pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import hit.widgets.HITApp;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    static void battery(int level, int scale, int status, int health) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4180)
                .putExtra(BatteryManager.EXTRA_HEALTH, health));
    }

    static HomeActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    static void idle() {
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
        assertEquals(90, arc.getProgress());
        assertEquals("Charging", arc.getBottomText());
        assertEquals("31o", text(home, R.id.tem));
        assertEquals("4.18V", text(home, R.id.vol));
        assertEquals("Good", text(home, R.id.health));
    }
}
