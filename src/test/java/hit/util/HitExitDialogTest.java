/*
 * Robolectric tests of HitExitDialog shown over a freshly opened HomeActivity. They cover its
 * full-height window and entry animation, the intents its three buttons start or the toasts shown
 * when nothing can answer them, and the exit animation that closes the dialog and then finishes
 * the activity. R here is the library's hit.lib.R.
 */
package hit.util;

import static aba.hit.aba_pin.HomeActivityTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import aba.hit.aba_pin.HomeActivity;
import aba.hit.aba_pin.HomeActivityTest;
import hit.lib.R;

@RunWith(RobolectricTestRunner.class)
public class HitExitDialogTest {
    private HomeActivity home;
    private HitExitDialog dialog;

    @Before public void showOnHome() {
        HomeActivityTest.battery(45, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD);
        home = HomeActivityTest.open();
        dialog = HitExitDialog.newInstance(home);
        dialog.show();
    }

    private Intent click(int id) {
        dialog.findViewById(id).performClick();
        // Returns the next activity started from home, or null when the click started none.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test public void showsFullScreenAndOpensEachPage() {
        assertTrue(dialog.isShowing());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height);
        assertNotNull(dialog.findViewById(R.id.parent).getAnimation());

        Intent more = click(R.id.more);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // The more button opens the URL that ABARate holds.
        assertEquals(ABARate.getInstance().getUrl(home), more.getDataString());
        Intent rate = click(R.id.rate);
        assertEquals("https://play.google.com/store/apps/details?id=aba.hit.aba_pin", rate.getDataString());
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does.
        Intent mail = click(R.id.feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {ABARate.getInstance().getEmail()}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback for ABA Pin", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test public void eachPageShowsAToastWhereNoActivityAnswers() {
        // Makes a start fail when no activity resolves the intent, which is what produces each
        // toast.
        shadowOf(home.getApplication()).checkActivities(true);
        int[] ids = {R.id.more, R.id.rate, R.id.feedback};
        // more and rate share the market message.
        String[] toasts = {"Couldn't launch the market", "Couldn't launch the market", "There are no email clients installed."};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test public void tapOutsideTheButtonsClosesOnlyTheDialog() {
        dialog.findViewById(R.id.parent).performClick();
        // Still showing right after the tap; the dialog closes once its animation has run.
        assertTrue(dialog.isShowing());
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test public void dismissSlidesOutOnceThenFinishesTheActivity() {
        View parent = dialog.findViewById(R.id.parent);
        // A second dismiss during the slide-out keeps the same animation instead of starting
        // another.
        dialog.dismiss();
        Animation out = parent.getAnimation();
        dialog.dismiss();
        assertSame(out, parent.getAnimation());
        assertTrue(dialog.isShowing());
        idle();
        assertFalse(dialog.isShowing());
        // Unlike a tap outside, dismiss also finishes the activity beneath.
        assertTrue(home.isFinishing());
    }
}
