/*
 * Shows the battery state on an arc gauge and lets the user pick which settings an optimize mode
 * should change. Views are found and wired in onGetView, then filled from stored settings and
 * registered for updates in onSetUpView, so onGetView must run first. Each switch or brightness
 * change is written through SettingHelper under its own key. The optimize button toggles the mode,
 * saving the on-screen choices and applying them at once only while charging. Battery readings
 * come from the sticky battery broadcast and are refreshed whenever PowerConnectionReceiver sends
 * its local update; each refresh replays the gauge animation.
 */
package aba.hit.aba_pin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import hit.util.DebugLog;
import hit.widgets.AdHelper;
import hit.widgets.HITActivity;

public class HomeActivity extends HITActivity {
    private static final int MINIMUM_BRIGHTNESS = 1;
    private static final int MAXIMUM_BRIGHTNESS = 255;
    private ArcProgress progress;
    private AppCompatButton optimize;
    private TextView tem;
    private TextView vol;
    private TextView health;
    private SwitchCompat wifi;
    private SwitchCompat network;
    private SwitchCompat kill;
    private SwitchCompat gps;
    private SwitchCompat bluetooth;
    private SwitchCompat notification;
    private SeekBar brightness;
    /**
     * Last computed charge in whole percent; the gauge animation starts from and returns to this
     * value, so updateStatusBattery must set it before playAnimation runs.
     */
    private int batteryPercent;
    private View overlay;
    /**
     * True when the sticky battery status is charging or full; the optimize button applies the new
     * settings immediately only when this is set.
     */
    private boolean isCharging;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // The boolean returned by toggleOptimize is taken as the new mode state and decides
            // both the colors and which branch runs below.
            boolean enable = SettingHelper.toggleOptimize(getApplicationContext(), optimize);
            updateColor(enable);
            if (enable) {
                playAnimation();
                // Passes the current on-screen value of every switch and of the seek bar, read at
                // the moment of the tap.
                SettingHelper.backUpAndSaveNew(getApplicationContext(),
                        wifi.isChecked(),
                        network.isChecked(),
                        bluetooth.isChecked(),
                        gps.isChecked(),
                        kill.isChecked(),
                        notification.isChecked(),
                        brightness.getProgress());
                // When not charging, applying is left to PowerConnectionReceiver, which calls
                // SettingHelper.apply on the next power connection.
                if (isCharging) {
                    SettingHelper.apply(getApplicationContext());
                }
            } else {
                // Turning the mode off calls restoreForce whether or not the device is charging.
                SettingHelper.restoreForce(getApplicationContext());
            }
        }
    };
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Only the final position is saved, so a drag writes once rather than on every step.
        @Override public void onStopTrackingTouch(SeekBar seekBar) {
            SettingHelper.set(getApplicationContext(), "BRIGHTNESS", seekBar.getProgress());
        }
    };
    private CompoundButton.OnCheckedChangeListener onCheckedChange = new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Starts as WIFI, so an id that matches none of the branches below still writes under
            // that key.
            String who = "WIFI";
            int id = buttonView.getId();
            if (id == R.id.wifi) {
                who = "WIFI";
            } else if (id == R.id.network) {
                who = "NETWORK3G";
            } else if (id == R.id.gps) {
                who = "GPS";
            } else if (id == R.id.bluetooth) {
                who = "BLUETOOTH";
            } else if (id == R.id.kill) {
                who = "KILL";
            } else if (id == R.id.notifycation) {
                who = "NOTIFICATION";
            }
            // Each toggle is saved at once as a boolean under the chosen key.
            SettingHelper.set(getApplicationContext(), who, isChecked);
        }
    };


    /**
     * Registered only for the local ACTION_UPDATE broadcast that PowerConnectionReceiver sends on
     * power connect and disconnect; each one re-reads the battery state.
     */
    private final BroadcastReceiver powerConnectionReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            updateStatusBattery();
        }
    };

    /**
     * The other methods read these view fields and rely on these listeners, so this must run
     * before onSetUpView.
     */
    @Override public void onGetView() {
        progress = findView(R.id.progress);
        overlay = findView(R.id.image2);
        vol = findView(R.id.vol);
        tem = findView(R.id.tem);
        health = findView(R.id.health);
        optimize = findView(R.id.optimize);
        wifi = findView(R.id.wifi);
        network = findView(R.id.network);
        gps = findView(R.id.gps);
        bluetooth = findView(R.id.bluetooth);
        kill = findView(R.id.kill);
        notification = findView(R.id.notifycation);
        brightness = findView(R.id.brightness);
        wifi.setOnCheckedChangeListener(onCheckedChange);
        gps.setOnCheckedChangeListener(onCheckedChange);
        bluetooth.setOnCheckedChangeListener(onCheckedChange);
        network.setOnCheckedChangeListener(onCheckedChange);
        kill.setOnCheckedChangeListener(onCheckedChange);
        notification.setOnCheckedChangeListener(onCheckedChange);
        brightness.setOnSeekBarChangeListener(onSeekBarChangeListener);
        optimize.setOnClickListener(onClickListener);
        AdHelper.loadAdBanner(findView(R.id.adview));
        AdHelper.loadAdFullAndShow(getApplicationContext(), getString(R.string.full));
    }

    @Override public void onSetUpView(Bundle savedInstanceState) {
        // Colors follow the stored enabled flag before the views are filled, so the gauge matches
        // the saved mode on first display.
        updateColor(SettingHelper.isEnable(getApplicationContext()));
        // The seek bar value maps directly onto a 0 to 255 brightness level.
        brightness.setMax(MAXIMUM_BRIGHTNESS);
        SettingHelper.applySettingToView(getApplicationContext(),
                optimize,
                wifi,
                network,
                gps,
                bluetooth,
                kill,
                notification,
                brightness);
        // Registered here and unregistered in onDestroy, so the screen refreshes for as long as it lives.
        registerConnection();

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the same LocalBroadcastManager used in registerConnection; otherwise
        // the inner receiver would keep a reference to this destroyed activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(powerConnectionReceiver);
    }

    @Override public int getLayout() {
        return R.layout.activity_home;
    }


    private void registerConnection() {
        // Reads the battery once up front so the screen is filled before any update broadcast
        // arrives.
        updateStatusBattery();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PowerConnectionReceiver.ACTION_UPDATE);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(powerConnectionReceiver, filter);
    }

    public void updateStatusBattery() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent without
        // subscribing to later changes.
        Intent intent = registerReceiver(null, ifilter);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        int tempInt = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        int vol = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int healthInt = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Converts level on its scale to a truncated percent: level 37 of scale 50 gives 3700 /
        // 50.0 = 74.
        batteryPercent = (int) ((level * 100) / (float) scale);
        DebugLog.i("batteryPercent: %s level: %s", batteryPercent, level);
        progress.setBottomText(getString(isCharging ? R.string.lbl_charging : R.string.lbl_no_charging));
        // Temperature arrives in tenths of a degree Celsius and integer division drops the
        // fraction, so 315 shows as 31 with a superscript o.
        tem.setText(Html.fromHtml(tempInt / 10 + "<sup>o</sup>"));
        // Voltage arrives in millivolts, so 4200 shows as 4.2V.
        this.vol.setText(Html.fromHtml((float) vol / 1000 + "V"));
        health.setText(getHealth(healthInt));
        playAnimation();
    }

    // Sweeps the arc from the current level down to 0, up to 100, then back to the current level.
    private void playAnimation() {
        // The button stays disabled until the third leg starts, so a tap cannot begin a second
        // chain mid-run.
        optimize.setEnabled(false);
        // Each leg lasts 500 ms and starts only when the previous one ends, about 1.5 s in all;
        // batteryPercent is read when the first and third animators are created.
        ValueAnimator first = ValueAnimator.ofInt(batteryPercent, 0);
        first.addUpdateListener(listener);
        first.setDuration(500);
        first.setInterpolator(new DecelerateInterpolator());
        first.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                ValueAnimator second = ValueAnimator.ofInt(0, 100);
                second.addUpdateListener(listener);
                second.setInterpolator(new AccelerateInterpolator());
                second.setDuration(500);
                second.addListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        ValueAnimator third = ValueAnimator.ofInt(100, batteryPercent);
                        third.addUpdateListener(listener);
                        third.setInterpolator(new AccelerateInterpolator());
                        third.setDuration(500);
                        third.start();
                        optimize.setEnabled(true);
                    }
                });
                second.start();
            }
        });
        first.start();
    }

    /**
     * Shared by all three animators; the animated values are Integers because each animator is
     * built with ofInt.
     */
    ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
            progress.setProgress((Integer) valueAnimator.getAnimatedValue());
        }
    };

    public void updateColor(boolean enabled) {
        // The overlay fades fully in when enabled and out when disabled; the gauge uses white when
        // enabled and green otherwise, and the 80 alpha prefix makes the unfinished stroke about
        // half opaque.
        ViewCompat.animate(overlay).alpha(enabled ? 1f : 0).start();
        progress.setTextColor(enabled ? Color.WHITE : getResources().getColor(R.color.hit_primary));
        progress.setFinishedStrokeColor(enabled ? Color.WHITE : Color.parseColor("#4CAF50"));
        progress.setUnfinishedStrokeColor(enabled ? Color.parseColor("#80ffffff") : Color.parseColor("#804CAF50"));
    }

    private String getHealth(int health) {
        // Any health code not matched below, including the -1 default for a missing extra, falls
        // back to the cold label.
        int res = R.string.lbl_cold;
        if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
            res = R.string.lbl_dead;
        } else if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
            res = R.string.lbl_good;
        } else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            res = R.string.lbl_overheat;
        } else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            res = R.string.lbl_over_voltage;
        }
        return getText(res).toString();
    }


}
