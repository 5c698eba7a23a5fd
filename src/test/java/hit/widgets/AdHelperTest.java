/*
 * Checks AdHelper against ad loads that all fail: each failure is one main-looper task, so running
 * the looper to idle and counting tasks counts the loads tried, retries included.
 */
package hit.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import aba.hit.aba_pin.HomeActivity;
import aba.hit.aba_pin.HomeActivityTest;
import aba.hit.aba_pin.R;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper's tasks one by one: each is a failed load reported by the ad stand-in. */
    private static int failedLoads() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int tasks = 0;
        // Runs to idle, not a fixed count, since a failure's handler may load again and queue the
        // next failure behind it.
        for (; !looper.isIdle(); tasks++) {
            looper.runOneTask();
        }
        return tasks;
    }

    @Test public void homeBannerIsHiddenOnceItsRetriesAreUsedUp() {
        HomeActivityTest.battery(45, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        HomeActivity home = HomeActivityTest.open();
        assertEquals(View.GONE, home.findViewById(R.id.adview).getVisibility());
    }

    @Test public void eachLoadRetriesThreeTimesThenStops() {
        AdHelper.loadAdBanner(app, "banner");
        // 4 = the first load plus three retries; the looper is idle again before the next load, so
        // counts don't mix.
        assertEquals(4, failedLoads());
        AdHelper.loadAdFull(app, "full");
        assertEquals(4, failedLoads());
        AdHelper.loadAdFullAndShow(app, "full");
        assertEquals(4, failedLoads());
    }

    @Test public void interstitialsDoNotRetryWhenNotNeeded() {
        // The flag is static and outlives this test, hence the finally that resets it.
        AdHelper.NOT_NEED_TO_LOAD_AD = true;
        try {
            AdHelper.loadAdFull(app, "full");
            // 1 = the first load only: with the flag set, a failure queues no retry.
            assertEquals(1, failedLoads());
            AdHelper.loadAdFullAndShow(app, "full");
            assertEquals(1, failedLoads());
        } finally {
            AdHelper.NOT_NEED_TO_LOAD_AD = false;
        }
    }
}
