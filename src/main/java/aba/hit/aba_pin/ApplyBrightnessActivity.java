/*
 * Reads a brightness level from the launching intent's BRIGHTNESS extra, defaulting to 1, passes
 * it to HITDeviceHelper.setBrightness, then closes at once.
 */
package aba.hit.aba_pin;

import android.app.Activity;
import android.os.Bundle;

import hit.util.HITDeviceHelper;

public class ApplyBrightnessActivity extends Activity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int brightness = getIntent().getIntExtra("BRIGHTNESS", 1);
        HITDeviceHelper.setBrightness(this, brightness);
        finish();
    }
}
