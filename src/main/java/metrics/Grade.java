/*
 * Road grade field. isAvailable requires the gradient feature flag and a default sensor of type 6
 * on the given or active MainService. The grade field uses 100 as a no-value marker, shown as --.
 * A grade of 0 means the value is read from the shared GradeTracker instead.
 */
package metrics;

import android.content.Context;
import android.hardware.SensorManager;

import com.velvono.xertebc.MainService;

import app.tasks.GradeTracker;
import app.dispatch.EventHandler;
import app.metric.UnitFormat;
import app.recording.display.RecordingDisplayConfig;
import app.util2.ListenerRegistration;
import app.util2.PermissionHelper;
import ui.datafield.DataField;

public final class Grade extends DataField {
    public static final String title = RecordingDisplayConfig.makeKey("Geo", "Grade");
    public double grade;
    public ListenerRegistration metric;

    public Grade(Context context) {
        super(context);
    }

    public static boolean isAvailable(MainService mainService) {
        if (!PermissionHelper.isFeatureEnabled("gradient")) {
            return false;
        }
        MainService active = mainService;
        // Falls back to the active service when none is given; with neither, the feature is
        // reported as unavailable.
        if (active == null) {
            active = MainService.getActive();
        }
        if (active == null) {
            return false;
        }
        SensorManager sensorManager = (SensorManager) active.getSystemService("sensor");
        if (sensorManager == null) {
            return false;
        }
        if (sensorManager.getDefaultSensor(6) != null) {
            return true;
        }
        return false;
    }

    @Override
    public final void reset() {
        // 100 is the no-value marker, not a real grade, so after a reset the display shows --.
        this.grade = 100.0d;
    }

    @Override
    public final String getDisplay() {
        String formatted;
        double grade;
        if (this.grade == 0.0d) {
            // Creates the shared tracker on first use so its grade can be read.
            if (GradeTracker.instance == null) {
                GradeTracker.instance = new GradeTracker();
            }
            grade = GradeTracker.instance.grade;
        } else {
            grade = this.grade;
        }
        // A grade such as 4.5 is formatted with wholeFormat, while 100, from this field or the
        // tracker, shows --.
        if (grade != 100.0d) {
            formatted = UnitFormat.wholeFormat.format(grade);
        } else {
            formatted = "--";
        }
        return formatted;
    }

    @Override
    public final String getAltUnit() {
        return "%";
    }

    @Override
    public final ListenerRegistration createTimer() {
        // Registers once and reuses the registration on later calls.
        if (this.metric == null) {
            this.metric = GradeTracker.eventBus.register(new EventHandler(6, this));
        }
        return this.metric;
    }
}
