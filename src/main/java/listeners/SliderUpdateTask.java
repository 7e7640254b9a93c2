package listeners;

import com.google.android.material.slider.RangeSlider;
import com.velvono.xertebc.home.settings.DisplaySettingsActivity;

import route.tracking.AppSettings;

/**
 * Applies a brightness change from the display settings slider on the main thread: the value is
 * stored as an int under "xertScreenBrightness" (7.6 becomes 7), shown on the screen at once,
 * and the screen's updating flag is cleared so the next slider change is let in.
 */
public final class SliderUpdateTask implements Runnable {
    private final DisplaySettingsActivity activity;
    private final float brightness;
    private final RangeSlider slider;
    private final float value;
    private final boolean fromUser;

    public SliderUpdateTask(DisplaySettingsActivity activity, float brightness, RangeSlider slider,
                            float value, boolean fromUser) {
        this.activity = activity;
        this.brightness = brightness;
        this.slider = slider;
        this.value = value;
        this.fromUser = fromUser;
    }

    @Override
    public void run() {
        try {
            final int percent = (int) brightness;
            AppSettings.getInstance().replaceSettings(handler -> handler.putInt("xertScreenBrightness", percent), null);
            app.battery.BatteryMonitor.setBrightness(activity, percent);
        } finally {
            activity.updating.set(false);
        }
    }
}
