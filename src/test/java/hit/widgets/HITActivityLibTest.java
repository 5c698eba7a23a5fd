/*
 * Drives HomeActivity's fragment, navigation, store-link and status-bar methods on a live activity
 * opened with a charging battery state. Fragment checks read the framework's fragment manager,
 * where the stubbed support transactions land, after running pending transactions so each commit
 * has taken effect.
 */
package hit.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import aba.hit.aba_pin.HomeActivity;
import aba.hit.aba_pin.HomeActivityTest;
import hit.lib.R;
import hit.util.ABARate;

@RunWith(RobolectricTestRunner.class)
public class HITActivityLibTest {
    /** An app's fragment on the library's exit layout, recording its calls. */
    public static class ExitFragment extends HITFragment {
        /**
         * Records callbacks in order; "no view" means R.id.more was not found when onGetView ran.
         */
        final List<String> calls = new ArrayList<>();

        @Override public int getLayout() {
            return R.layout.dialog_exit;
        }

        @Override public void onGetView() {
            calls.add(findView(R.id.more) != null ? "onGetView" : "no view");
        }

        @Override public void onSetUpView(Bundle savedInstanceState) {
            calls.add("onSetUpView");
        }
    }

    private HomeActivity home;

    @Before public void openHome() {
        HomeActivityTest.battery(45, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        home = HomeActivityTest.open();
    }

    private FragmentManager fragments() {
        // Commits are posted, not run at once; without this, counts and tag lookups would miss the
        // latest replaceFragment.
        home.getFragmentManager().executePendingTransactions();
        return home.getFragmentManager();
    }

    @Test public void fragmentsReplaceAddAndHideAndPopOnBack() {
        ExitFragment first = new ExitFragment();
        ExitFragment second = new ExitFragment();
        ExitFragment third = new ExitFragment();
        home.replaceFragment(first, android.R.id.content);
        // The fragment is tagged with its simple class name.
        assertSame(first, fragments().findFragmentByTag("ExitFragment"));
        assertEquals(List.of("onGetView", "onSetUpView"), first.calls);
        // The two-argument form adds nothing to the back stack.
        assertEquals(0, fragments().getBackStackEntryCount());

        home.replaceFragment(second, android.R.id.content, true);
        assertEquals(1, fragments().getBackStackEntryCount());
        // Passing true replaces first and records one back-stack entry.
        assertFalse(first.isAdded());
        // Naming second makes this add third and hide second rather than remove it.
        home.replaceFragment(third, second, android.R.id.content, true);
        assertEquals(2, fragments().getBackStackEntryCount());
        assertTrue(second.isAdded() && second.isHidden());
        assertTrue(third.isAdded());

        // Back pops one entry: third goes and second is shown again.
        home.onBackPressed();
        assertEquals(1, fragments().getBackStackEntryCount());
        assertFalse(third.isAdded());
        assertFalse(second.isHidden());
        home.onBackPressed();
        assertEquals(0, fragments().getBackStackEntryCount());
        // The emptied back stack was popped without closing the activity; only the next back
        // finishes it.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test public void restartAndGotoScreenStartTheIntentAndFinish() {
        home.restartActivity();
        assertTrue(home.isFinishing());
        // The restart reuses the very Intent that started home.
        assertSame(home.getIntent(), shadowOf(home).getNextStartedActivity());

        // A second activity, since home is already finishing.
        HomeActivity other = HomeActivityTest.open();
        Intent next = new Intent(Intent.ACTION_VIEW);
        other.gotoScreen(next);
        assertTrue(other.isFinishing());
        assertSame(next, shadowOf(other).getNextStartedActivity());
    }

    @Test public void rateAndMoreOpenTheStorePagesOrToast() {
        home.rate();
        assertEquals("https://play.google.com/store/apps/details?id=aba.hit.aba_pin",
                shadowOf(home).getNextStartedActivity().getDataString());
        home.more();
        assertEquals(ABARate.getInstance().getUrl(home), shadowOf(home).getNextStartedActivity().getDataString());

        // Unresolvable intents now throw on start, so more() must catch it and toast instead.
        shadowOf(home.getApplication()).checkActivities(true);
        home.more();
        assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
    }

    @Test public void statusBarTakesTheColour() {
        home.setStatusBarColor(Color.RED);
        assertEquals(Color.RED, home.getWindow().getStatusBarColor());
    }
}
