package volume;

import android.view.View;

import com.velvono.xertebc.home.settings.UserOptionsActivity;

import route.tracking.AppSettings;

/**
 * Click on the radar beep volume row: steps the volume captured when the row was bound to the
 * next of 0, 20, 40, 60, 80 and 100 (wrapping from 100 back to 0, which mutes), stores it as
 * "radarBeepVolume" and rebinds the row so the next click starts from the new value. It is also
 * a Runnable doing the same thing.
 */
public final class VolumeClickListener implements View.OnClickListener, Runnable {
    private static final int[] STEPS = {0, 20, 40, 60, 80, 100};
    private final int volume;
    private final int kind;
    private final UserOptionsActivity activity;

    public VolumeClickListener(int volume, int kind, UserOptionsActivity activity) {
        this.volume = volume;
        this.kind = kind;
        this.activity = activity;
    }

    /** The step after the given volume; 0 after the loudest. */
    public static int nextVolume(int volume) {
        for (int step : STEPS) {
            if (step > volume) {
                return step;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        run();
    }

    @Override
    public void run() {
        final int next = nextVolume(volume);
        AppSettings.getInstance().replaceSettings(handler -> handler.putInt("radarBeepVolume", next), null);
        activity.updateRadarBeep();
    }
}
