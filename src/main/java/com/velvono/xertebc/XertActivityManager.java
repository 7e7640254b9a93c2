package com.velvono.xertebc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velvono.common.sensors.ExternalDevicesManager;
import com.velvono.common.store.XertStore;
import com.velvono.common.upload.EndActivityListener;
import com.velvono.common.upload.UploadManager;
import com.velvono.common.workout.Workout;
import com.velvono.libxert.ICallback;
import com.velvono.xertebc.Model.ActivityProfile;
import com.velvono.xertebc.Utils.GetApp;
import com.velvono.xertebc.Utils.IntentWithAction;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.XertAnalytics;
import com.velvono.xertebc.Utils.XertLogger;
import com.velvono.xertebc.movement.MovementMonitor;
import com.velvono.xertebc.session.PreSessionMetrics;
import com.velvono.xertebc.session.SessionManager;
import com.velvono.xertebc.session.XertSession;
import com.velvono.xertebc.web_api_interface.FitActivityHelper;
import com.velvono.xertebc.workout.WorkoutController;
import com.velvono.xertebc.workout.WorkoutManager;

import java.util.ArrayList;

/**
 * Member Functions: Creation & Access
 * -----------------------------------
 * instance:
 *   Access this singleton
 *
 * setMainService
 *   Hands the main service to this class, restores the recording state and starts listening for
 *   session auto-start broadcasts.
 *
 * willResumePreviousActivityRecording
 *   Reports whether a previous activity recording exists.
 *
 * close
 *   Stops listening for movement and broadcast events. Also resets our internal singleton.
 *
 * Member Functions: Recording State (actively recording or paused)
 * ----------------------------------------------------------------
 * changeState:
 *   This is the function that changes the state and notifies listeners. Dont modify the state directly. Everything goes
 *   through here.
 *
 * recordingState:
 *   Accessor for the recording state.
 *
 * startRecording/pauseActivityRecording/resumeActivityRecording-
 *   Modifies the recording state. These are the ways to begin recording an activity, pause it or resume it.
 *
 * discardActivityRecording
 *   Sets the state to idle, then deletes the recording activity.
 *
 * saveActivityRecording
 *   Saves the active activity.
 *
 * Member Functions: State Change Listeners
 * ----------------------------------------
 * addListener
 *   Adds a state change listener. The order in which listeners are added is the order in which they are fired.
 *   Duplicates are not allowed.
 *
 * removeListener
 *   Removes a state change listener.
 *
 * Member Functions: Activity Info
 * -------------------------------
 * currentActivityProfile: Provides access to the current selected activity profile.
 *
 * isOutdoorActivity: Whether the current session is outdoors.
 *
 * configureSpeedDetection: Outdoor activities take speed from GPS and listen to the movement monitor,
 * other activities take speed from power.
 *
 * activityStartTime: returns the recording start time, read from the stored activity info.
 */
public class XertActivityManager implements MovementMonitor.Listener {
    /**
     * Shared instance. close() sets it back to null, so the next instance() call builds a fresh
     * manager with state 0 and no listeners.
     */
    public static XertActivityManager Instance;

    /**
     * Creation is lazy and not synchronized.
     */
    public static XertActivityManager instance() {
        if (Instance == null) {
            Instance = new XertActivityManager();
        }
        return Instance;
    }

    public MainService mainService;

    // Current activity profile
    public ActivityProfile currentActivityProfile = new ActivityProfile(1);

    // recording state: 0 = idle, 1 = recording, 2 = paused, 3 = auto-paused.
    // Be sure to call changeState when you think you need to change this.
    public int recordingState = 0;

    /**
     * changeState runs even when nothing is in progress, so listeners always receive a 0 or 1
     * notification here. Speed detection is only configured when resuming an existing recording. A
     * new recording configures it in startRecording.
     */
    public void setMainService(MainService mainService, Context ctx) {
        this.mainService = mainService;

        // Check whether an activity recording is already in progress
        boolean has_previous_recording = isActivityInProgress(ctx);
        XertLogger.log("ActivityMgr setMainService(), activity in progress = " + has_previous_recording);

        // Set the global recording state
        changeState(has_previous_recording ? 1 : 0);

        // Configure speed detection if recording
        if (recordingState == 1) {
            configureSpeedDetection(mainService);
        }

        // This must come after mainService is set, because listenForBroadcastEvents does nothing
        // while mainService is null.
        listenForBroadcastEvents(true);
    }

    public final void listenForMovementChanges(boolean listen) {
        if (listen) {
            MovementMonitor.instance().addListener(this);
        } else {
            MovementMonitor.instance().removeListener(this);
        }
    }

    // Receives session auto-start broadcasts
    public BroadcastReceiver broadcastReceiver;
    /**
     * Any earlier receiver is unregistered first, so repeated calls never leave two receivers
     * registered. With listen false, this only unregisters.
     */
    public final void listenForBroadcastEvents(boolean listen) {
        if(mainService==null) {
            return;
        }

        if (broadcastReceiver != null) {
            mainService.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (listen) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onBroadcastEvent(context, intent);
                }
            };
            mainService.registerReceiver(broadcastReceiver, new IntentFilter("sessionAutoStarting"));
        }
    }

    public static boolean willResumePreviousActivityRecording() {
        return FitActivityHelper.previousActivityExists();
    }

    /**
     * Listeners registered on this instance stay with it and are not carried over to the next
     * instance().
     */
    public void close() {
        listenForMovementChanges(false);
        listenForBroadcastEvents(false);
        Instance = null;
    }

    public void startRecording(Context ctx, Runnable done) {
        startRecording(ctx, true, done);
    }

    /**
     * Speed sources are set before the app starts the activity. The state only becomes 1 once the
     * app reports that the start has finished. On every path, done runs exactly once, after any
     * selected workout has been started.
     */
    public void startRecording(Context ctx, boolean loadSessionWorkout, Runnable done) {
        // Set up the speed detection
        configureSpeedDetection(ctx);
        getApp(ctx, (app -> {
            app.startActivityWithCompletion(currentActivityProfile.typeString(), () -> {
                // change state
                changeState(1);
                XertAnalytics.post("activityMgr","startedRecording");
                MovementMonitor.instance().reset();

                if (loadSessionWorkout) {
                    XertSession session = SessionManager.instance().currentSession();
                    if (loadSessionWorkout &&
                        session.hasWorkout() &&
                        session.isInProgress()) {
                        // The session has a workout, start that one
                        session.loadWorkout((workout) -> {
                            if (workout != null) {
                                // align the workout with the session start time
                                if(session.isInProgress()) {
                                    syncWorkoutWithSessionStartTime(session, workout);
                                }
                                WorkoutManager.instance().setSelectedWorkout(workout);
                                WorkoutController.instance().start();
                            }
                            if(done!=null) done.run();
                        });

                    } else if (WorkoutManager.instance().hasSelectedWorkout()) {
                        // The user has selected a user workout, start that one
                        WorkoutController.instance().start();
                        if (done != null) done.run();
                    } else if (done != null) {
                        done.run();
                    }
                } else if (done != null) {
                    done.run();
                }
            });
        }));
    }

    // Auto Start
    // ----------

    public final void fireAutoStartedNotification() {
        mainService.sendBroadcast(IntentWithAction.create("sessionAutoStarted"));
    }

    /**
     * With no current session, nothing happens and no broadcast is sent. If an activity is already
     * in progress, it keeps recording. Its metrics so far are saved, and the session's workout is
     * aligned to the session start instead of a new recording being started.
     */
    public final void autoStartSession() {
        XertSession session = SessionManager.instance().currentSession();
        if(session == null) {
            return;
        }


        // Used only when the session has no workout.
        Runnable startRecordingIfNecessary = () -> {
            if(!isActivityInProgress(mainService)) {
                // Start the recording if it isn't already begun
                startRecording(mainService, () -> {
                    // When it begins recording and the workout is initialized then start
                    fireAutoStartedNotification();
                });
            } else {
                fireAutoStartedNotification();
            }
        };

        if(isActivityInProgress(mainService)) {
            // Save the metrics of the recording in progress
            PreSessionMetrics.save();
        }

        if (session.hasWorkout()) {
            session.loadWorkout((workout) -> {
                if(workout!=null) {
                    WorkoutManager.instance().setSelectedWorkout(workout);
                }

                // Re-checked after the load, so the choice reflects the recording state at the
                // time the workout arrives.
                if(!isActivityInProgress(mainService)) {
                    // Start the recording if it isn't already begun
                    startRecording(mainService, () -> {
                        // When it begins recording and the workout is initialized then start
                        fireAutoStartedNotification();
                    });
                } else {
                    // fixup the sync here
                    if(workout != null) {
                        // The sync happens before the controller starts, so a group workout begins
                        // at the session's start time.
                        syncWorkoutWithSessionStartTime(session, workout);
                        WorkoutController.instance().start();
                    }
                    fireAutoStartedNotification();
                }
            });
        } else {
            startRecordingIfNecessary.run();
        }

    }

    /**
     * Only group sessions move the workout's start time. For other sessions, and on null input,
     * the workout is left unchanged.
     */
    public static void syncWorkoutWithSessionStartTime(XertSession session, Workout workout) {
        if(workout != null && session != null && session.isGroupActivity()) {
            workout.setStartTimeSeconds(session.startTime());
        }
    }

    // Get app
    // -------

    public final void getApp(Context ctx, GetApp cb) {
        // The error argument is dropped. cb receives the result as delivered, with no separate
        // failure path.
        MyApplication.request(ctx, new ICallback<MyApplication>() {
            @Override
            public void onResult(Exception err, MyApplication taskInfo) {
                cb.didGetApp(taskInfo);
            }
        });
    }

    // Recording State
    // ---------------

    public final void changeState(int state) {
        // Listeners are notified even when the new state equals the old one.
        int oldState = recordingState;
        recordingState = state;
        if (state == 0) activityStartTime = 0;
        XertLogger.log(" recstatechg " + oldState + " => " + recordingState);

        notifyListenersOnStateChange(oldState, state);
    }

    public final void notifyListenersOnStateChange(int oldState, int newState) {
        // A snapshot is taken so listeners can add or remove themselves during dispatch. Delivery
        // happens later on the main thread. A listener removed before then is skipped, and one
        // added after the snapshot does not get this change.
        ArrayList<Listener> list = new ArrayList<>(listeners);
        MainThread.run(() -> {
            for (Listener l : list) {
                if (listeners.contains(l)) {
                    l.didChangeRecordingState(oldState, newState);
                }
            }
        });
    }

    // State Listeners
    // ---------------

    public interface Listener {
        public void didChangeRecordingState(int oldState, int newState);
    }


    public ArrayList<Listener> listeners = new ArrayList<>();

    /**
     * Duplicates are ignored, and firing order is insertion order.
     */
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        // A null listener is ignored.
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    // Activity Info
    // -------------

    public long activityStartTime = 0;

    /**
     * A value of 0 means the start time has not been loaded yet. While idle, this returns 0, since
     * changeState(0) clears the cache. Once the value is non-zero, the store is not read again
     * until then.
     */
    public long activityStartTime() {
        if (activityStartTime == 0 && !isIdle()) {
            activityStartTime = XertStore.instance().activityInfo().getLong("startTime");
        }

        return activityStartTime;
    }

    public boolean isActivityInProgress(Context ctx) {
        return MyApplication.isFitActivityStarted(ctx);
    }

    public void discardActivityRecording(Context ctx, Runnable done) {
        // Idle is set before the delete, so listeners stop treating the activity as recording
        // immediately. It is set again afterwards, which produces a second 0 => 0 notification.
        changeState(0);

        getApp(ctx, new GetApp() {
            @Override
            public void didGetApp(MyApplication app) {
                app.deleteActivity(new Runnable() {
                    @Override
                    public void run() {
                        changeState(0);
                        SessionManager.instance().unloadRoute();
                        WorkoutManager.instance().setSelectedWorkout(null);
                        XertAnalytics.post("activityMgr", "discardedRecording");

                        if (done != null) {
                            done.run();
                        }
                    }
                });
            }
        });
    }

    public void saveActivityRecording(Activity activity, EndActivityListener done) {
        getApp(activity, (app)-> {
            // done sees every save event. For event 4, done is called before the state reset
            // below.
            app.saveActivity(event -> {
                if (done != null) {
                    done.onSaveActivityEvent(event);
                }
                // Event 4: reset the recording state and start the upload
                if (event == 4) {
                    changeState(0);
                    SessionManager.instance().unloadRoute();
                    WorkoutManager.instance().setSelectedWorkout(null);

                    // The upload is kicked using the service singleton, not the passed activity.
                    UploadManager.instance().kick(MainService.instance());
                }

            });
        });
    }

    public ActivityProfile currentActivityProfile() {
        return currentActivityProfile;
    }

    public boolean isOutdoorActivity() {
        // A current session must exist. A null session throws a NullPointerException here.
        return SessionManager.instance().currentSession().isOutdoor();
    }

    public boolean isIndoorActivity() {
        return SessionManager.instance().currentSession().isIndoor();
    }

    /**
     * GPS is turned on in both cases. Exactly one of speed-from-power and speed-from-GPS is
     * enabled, and movement listening follows the outdoor choice.
     */
    public void configureSpeedDetection(Context ctx) {
        // Outdoors speed comes from GPS and movement drives auto pause; otherwise speed comes from power.
        MainService.enableGps(ctx, true);

        if (isOutdoorActivity()) {
            ExternalDevicesManager.instance().enableSpeedFromPower(false);
            ExternalDevicesManager.instance().enableSpeedFromGPS(true);
            listenForMovementChanges(true);
        } else {
            ExternalDevicesManager.instance().enableSpeedFromPower(true);
            ExternalDevicesManager.instance().enableSpeedFromGPS(false);
            listenForMovementChanges(false);
        }
    }

    public boolean isIdle() {
        return recordingState == 0;
    }

    /**
     * True while recording, paused or auto-paused.
     */
    public boolean isActive() {
        return !isIdle();
    }

    public int recordingState() {
        return recordingState;
    }

    public boolean isRecordingPaused() {
        return recordingState == 2;
    }

    public boolean isRecordingAutoPaused() {
        return recordingState == 3;
    }

    public boolean isStopped() {
        return isRecordingPaused() || isRecordingAutoPaused();
    }

    public void pauseActivityRecording(Context ctx, Runnable finished) {
        pauseActivityRecording(ctx, false, finished);
    }

    /**
     * A manual pause sets state 2 and an auto pause sets state 3. err is not checked before app is
     * used.
     */
    public void pauseActivityRecording(Context ctx, boolean isAutoPause, Runnable done) {
        // A manual pause also pauses the workout and waits for the user to resume.
        // An auto pause only pauses the recording and is resumed when movement is detected.

        MyApplication.request(ctx, (err, app) -> {
            app.pauseActivity();

            if (!isAutoPause) {
                WorkoutController.instance().pause();
            }

            if (isAutoPause) {
                changeState(3);
            } else {
                this.changeState(2);
            }

            XertAnalytics.post("activityMgr","pausedRecording");
            if (done != null) {
                done.run();
            }
        });
    }

    public void resumeActivityRecording(Context ctx, Runnable finished) {
        MyApplication.request(ctx, new ICallback<MyApplication>() {
            @Override
            public void onResult(Exception err, MyApplication app) {
                // The workout controller is resumed after either kind of pause, then the state
                // becomes 1.
                app.resumeActivity();
                WorkoutController.instance().resume();
                changeState(1);

                XertAnalytics.post("activityMgr","resumedRecording");
                if (finished != null) {
                    finished.run();
                }
            }
        });
    }

    @Override
    public void onMovementStopped() {
        // Only a running recording auto-pauses, so a manual pause (2) is never turned into 3.
        if (recordingState == 1) {
            pauseActivityRecording(mainService, true, null);
        }
    }

    @Override
    public void onMovementDetected() {
        // Only an auto pause resumes on movement. A manual pause waits for
        // resumeActivityRecording.
        if (recordingState == 3) {
            resumeActivityRecording(mainService, null);
        }
    }

    public final void onBroadcastEvent(Context context, Intent intent) {
        // The action is compared case-insensitively. Other actions are ignored.
        if("sessionAutoStarting".equalsIgnoreCase(intent.getAction())) {
            autoStartSession();
        }
    }
}
