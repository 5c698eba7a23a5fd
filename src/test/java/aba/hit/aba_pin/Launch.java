/*
 * A runnable start-up that sets a battery state from system properties, opens HomeActivity and
 * lets its start-up work run, then prints each shown value and switch state and saves a
 * screenshot. Native graphics mode lets drawing produce real pixels, and the qualifiers give a 360
 * by 700 dp hdpi screen, which fixes the image size.
 */
package aba.hit.aba_pin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: plays the device's battery broadcast (-Dlevel, -Dcharging), opens the launcher screen
 * from the manifest's HITApp, prints what it shows and draws it into target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h700dp-hdpi")
public class Launch {
    @Test public void start() throws Exception {
        // Any value other than true, in any letter case, counts as unplugged; with the property
        // unset the battery is charging.
        boolean charging = Boolean.parseBoolean(System.getProperty("charging", "true"));
        // Integer.getInteger gives 45 when the level property is missing or not a number; with
        // scale 100 the level equals the percentage shown.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 45))
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, charging
                        ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4180)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work the screen posted during start-up before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        ArcProgress arc = home.findViewById(R.id.progress);
        System.out.println("Application: " + home.getApplication().getClass().getName());
        System.out.println("Battery: " + arc.getProgress() + "% " + arc.getBottomText());
        // Prints each view under its resource entry name, such as tem or vol.
        for (int id : new int[] {R.id.tem, R.id.vol, R.id.health, R.id.optimize}) {
            System.out.println(home.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) home.findViewById(id)).getText());
        }
        for (int id : new int[] {R.id.wifi, R.id.network, R.id.gps, R.id.bluetooth, R.id.kill, R.id.notifycation}) {
            CompoundButton view = home.findViewById(id);
            System.out.println(view.getText() + ": " + (view.isChecked() ? "on" : "off"));
        }
        View window = home.getWindow().getDecorView();
        // ARGB_8888, sized to the laid-out decor view, whose size comes from the qualifiers above.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must exist, or FileOutputStream throws; try-with-resources closes
        // the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn into target/home.png");
    }
}
