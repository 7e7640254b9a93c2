/*
 * Runnable that performs one of two deferred updates, chosen by mode, which each constructor
 * fixes. Mode 0 opens the realm for a path and, inside one transaction, writes the given progress
 * and count into its first RealmWorkout. Mode 1 records a page index on a FragmentNavigator and
 * schedules a dispatch on the UI thread after 450 ms. When the navigator has a finish listener, it
 * also switches the recording screen's top or bottom panel and queues a background action with the
 * new index.
 */
package app.ride.data;

import android.os.AsyncTask;

import com.velvono.xertebc.home.RecordingActivity;

import app.home.ui.ActivityToggler;
import app.home.ui.DelayedAction;
import io.realm.Realm;
import app.ui3.FragmentNavigator;
import app.power.RideSession;
import app.home.DispatchRunnable;
import util.UiThread;

public final class WorkoutUpdateTask implements Runnable {

    public final int mode;

    /**
     * A path String in mode 0 and a FragmentNavigator in mode 1; run casts it by mode, and each
     * constructor sets both together.
     */
    public final Object target;
    public final int value;

    public final int extra;

    public WorkoutUpdateTask(String target, int value, int delay) {
        this.mode = 0;
        this.target = target;
        this.value = value;
        this.extra = delay;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Both fields are committed in one transaction; a realm with no RealmWorkout is
                // left unchanged, and the instance is closed afterwards.
                Realm remote = Realm.getInstance(RideSession.openRealm((String) target));
                if (remote != null) {
                    remote.executeTransaction((conn) -> {
                        RealmWorkout object = conn.where(RealmWorkout.class).findFirst();
                        if (object != null) {
                            object.setIntervalProgress(value);
                            object.setIntervalCount(extra);
                        }
                    });

                    remote.close();
                }
                break;
            }
            case 1: {
                FragmentNavigator navigator = (FragmentNavigator) target;
                UiThread.runDelayed(new DispatchRunnable(17, navigator), 450L);
                navigator.currentIndex = value;
                ActivityToggler activity = navigator.finishListener;
                if (activity != null) {
                    // Kind 0 updates the top panels and queues DelayedAction with flag 1, and any
                    // other kind updates the bottom panels with flag 0. In both cases extra
                    // becomes the panel index and is read back from the field before queuing.
                    switch (activity.kind) {
                        case 0: {
                            RecordingActivity recording = activity.activity;
                            recording.topIndex = extra;
                            recording.updateIndicatorPages();
                            RecordingActivity.setActivePanel(extra, recording.topPanels);

                            int currentMode = recording.topIndex;
                            AsyncTask.execute(new DelayedAction(currentMode, 1));
                            break;
                        }

                        default: {
                            RecordingActivity recording = activity.activity;
                            recording.bottomIndex = extra;
                            recording.updateIndicatorPages();
                            RecordingActivity.setActivePanel(extra, recording.bottomPanels);

                            int currentAudio = recording.bottomIndex;
                            AsyncTask.execute(new DelayedAction(currentAudio, 0));
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    public WorkoutUpdateTask(FragmentNavigator target, int value, int delay1, int delay2) {
        this.mode = 1;
        this.target = target;
        this.value = value;
        this.extra = delay2;
    }
}
