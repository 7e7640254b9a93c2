/*
 * Runs one developer-option action against a TextView, chosen by action. Most actions read a
 * boolean preference, write its inverse through AppSettings.replaceSettings using a writer object,
 * and relabel the view. Other actions step an integer setting within a range, fade the view, or
 * start location simulation. Case 0 only posts case 1 to the main thread. Case 11 passes along a
 * case-12 runnable, whose branch sets the GPS label.
 */
package app.home.ui;

import android.widget.TextView;

import com.velvono.xertebc.location.LocationService;
import app.prefs.PreferenceStore;
import app.util2.PermissionHelper;
import app.util2.ToggleLabelUpdater;
import route.tracking.AppSettings;
import app.session.SessionManager;

public final class DeveloperOptionRunnable implements Runnable {

    public final /* synthetic */ int action;
    public final /* synthetic */ TextView view;

    public /* synthetic */ DeveloperOptionRunnable(TextView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        // Case 10 falls back to this value when the incremented window passes 20.
        int windowSize = 5;
        TextView view = this.view;
        boolean on;

        switch (action) {
            case 0:
                // The fade in case 1 touches the view, so it is handed to runOnMainThread instead
                // of being run here.
                PermissionHelper.runOnMainThread(new DeveloperOptionRunnable(view, 1));
                break;
            case 1:
                float newOpacity;
                // Toggles between fully opaque and fully transparent. Any partial alpha, for
                // example 0.4 in the middle of a fade, does not equal 1, so the view fades to 1.
                if (view.getAlpha() == 1.0f) {
                    newOpacity = 0.0f;
                } else {
                    newOpacity = 1.0f;
                }
                view.animate().alpha(newOpacity).setDuration(500L);
                break;
            case 2: {
                // Cases 2 to 6 share one shape: read the flag, write its inverse through a
                // PreferenceWriter2 whose first argument selects the setting, and label the view
                // with the new state.
                on = PreferenceStore.getBoolean("simulateRadar");
                boolean newState = !on;
                view.setText(!on ? "Simulate Radar (on)" : "Simulate Radar (off)");

                PreferenceWriter2 writer = new PreferenceWriter2(9, newState);
                AppSettings.getInstance().replaceSettings(writer, null);
                break;
            }
            case 3:
                on = PreferenceStore.getBoolean("showFakePowerMeterKey");
                PreferenceWriter2 writer2 = new PreferenceWriter2(7, !on);
                AppSettings.getInstance().replaceSettings(writer2, null);
                view.setText(!on ? "Fake Power Meter (ON)" : "Fake Power Meter (OFF)");
                break;
            case 4:
                on = PreferenceStore.getBoolean("useFakeSessionData");
                PreferenceWriter2 writer3 = new PreferenceWriter2(5, !on);
                AppSettings.getInstance().replaceSettings(writer3, null);
                SessionManager manager = SessionManager.getInstance();
                manager.getCurrentSession().resetAthletes();
                view.setText(!on ? "Fake Session Data (ON)" : "Fake Session Data (OFF)");
                break;
            case 5:
                // This preference hides HR and cadence, so the label reads OFF when the new hide
                // state is true.
                on = PreferenceStore.getBoolean("hideHRAndCADForWorkout");
                PreferenceWriter2 writer4 = new PreferenceWriter2(6, !on);
                AppSettings.getInstance().replaceSettings(writer4, null);
                view.setText(!on ? "HR/CAD Workout (OFF)" : "HR/CAD Workout (ON)");
                break;
            case 6: {
                on = PreferenceStore.getBoolean("useVirtualRoute");
                boolean newState = !on;
                view.setText(!on ? "Virtual Route (on)" : "Virtual Route (off)");

                PreferenceWriter2 writer5 = new PreferenceWriter2(8, newState);
                AppSettings.getInstance().replaceSettings(writer5, null);

                break;
            }
            case 7:
                on = PreferenceStore.getBoolean("antOff");
                // Cases 7 and 8 give the new state and the view to a ToggleLabelUpdater, which
                // goes to replaceSettings in place of a writer. The view is not relabelled here.
                ToggleLabelUpdater runner = new ToggleLabelUpdater(!on, view, 1);
                AppSettings tsettings = AppSettings.getInstance();
                tsettings.replaceSettings(runner, null);
                break;
            case 8:
                on = PreferenceStore.getBoolean("intervalBeepOff");
                ToggleLabelUpdater runner2 = new ToggleLabelUpdater(!on, view, 0);
                tsettings = AppSettings.getInstance();
                tsettings.replaceSettings(runner2, null);
                break;
            case 9:
                int val = AppSettings.getInstance().getSettings().getInt("gradeBenchmarkSpeedKph");
                // Steps the speed up by one and wraps past 25 to 10. A stored 25 becomes 26, which
                // exceeds 25, so it is replaced by 10. A stored 24 becomes 25 and is kept.
                int newVal = val + 1;
                int minSpeed = 10;
                if (newVal > 25) {
                    newVal = minSpeed;
                }
                ConfigWriter runner3 = new ConfigWriter(newVal, 11);
                tsettings = AppSettings.getInstance();
                tsettings.replaceSettings(runner3, null);
                String text = "Grade Benchmark Speed: " + newVal;
                view.setText(text);
                break;
            case 10:
                int value = AppSettings.getInstance().getSettings().getInt("gradeDistanceWindow");
                // For example, a stored 19 becomes 20 and is kept, while a stored 20 becomes 21
                // and falls back to windowSize.
                int newVal2 = value + 1;
                // Past 20 the window wraps back to 5.
                if (newVal2 <= 20) {
                    windowSize = newVal2;
                }

                ConfigWriter runner4 = new ConfigWriter(windowSize, 12);
                tsettings = AppSettings.getInstance();
                tsettings.replaceSettings(runner4, null);
                text = "Grade Distance Window: " + windowSize;
                view.setText(text);
                break;
            case 11:
                DeveloperOptionRunnable runnable = new DeveloperOptionRunnable(view, 12);
                // The case-12 runnable goes along with the file name, and its branch below sets
                // the GPS label.
                LocationService.instance().simulateLocations("outwilbybackcarmel.gpx", runnable);
                break;
            default:
                // Reached by action 12, which is the runnable built in case 11, and by any other
                // unlisted action.
                view.setText("Simulate GPS (on)");
        }
    }
}
