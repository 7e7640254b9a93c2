/*
 * A single shared controller that turns play, pause, skip and intensity commands into calls on the
 * current workout measurement. It reaches that measurement through the service passed to init:
 * service, then shift controller, then fatigue measurement, then current workout. init must run
 * first; until then workoutContainer returns null and every command returns without acting.
 * loadWorkout stores the workout to play, and start initialises the measurement with it and starts
 * it, first starting an activity through the app when none is detected. Each command resolves the
 * container again rather than caching it.
 */
package com.velvono.xertebc.workout;

import android.content.Context;
import android.os.AsyncTask;

import com.velvono.common.workout.Workout;
import com.velvono.common.workout.WorkoutContainer;
import com.velvono.common.workout.WorkoutMeasurement;
import com.velvono.xertebc.Fatigue.FatigueMeasurement;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.Receiver.Receiver;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.Utils.GetApp;

public class WorkoutController {

    /**
     * Created on the first instance() call and reused after that.
     */
    public static WorkoutController Instance;

    public static WorkoutController instance() {
        if (Instance == null) {
            Instance = new WorkoutController();
        }

        return Instance;
    }

    public void init(MainService service) {
        mainService = service;
    }

    public MainService mainService;

    public Workout workoutToPlay;

    public MainService mainService(){
        return mainService;
    }

    public void loadWorkout(Workout workout) {
        loadWorkout(workout, false);
    }

    /**
     * autoStart starts at once; loading null while a workout is under way stops it; loading a new
     * workout without autoStart leaves any running one untouched until start is called.
     */
    public void loadWorkout(Workout workout, boolean autoStart) {
        workoutToPlay = workout;

        if (autoStart) {
            start();
        } else if (workout == null && isWorkoutInProgress()) {
            stop();
        }
    }

    public boolean isWorkoutLoaded() {
        return workoutToPlay != null;
    }

    /**
     * The service doubles as the Context, so this is null before init.
     */
    public final Context context() {
        return mainService;
    }

    /**
     * Returns null at the first missing link in the chain; the cast relies on the current workout
     * being a WorkoutContainer.
     */
    public WorkoutContainer workoutContainer(){

        if (mainService == null) {
            return null;
        }

        ShiftController shiftController = mainService.getShiftController();

        if (shiftController == null) {
            return null;
        }

        FatigueMeasurement fatigueMeasurement = shiftController.getFatigueMeasurement();

        if (fatigueMeasurement == null) {
            return null;
        }

        return (WorkoutContainer) fatigueMeasurement.getCurrentWorkout();
    }

    public final void getApp(Context context, GetApp block) {
        // The error from the request is dropped; the block gets the result as it arrived.
        MyApplication.request(context, (error, result) -> block.didGetApp(result));
    }

    public void start() {

        WorkoutMeasurement workoutMeasurement = workoutContainer();

        if(workoutMeasurement == null){
            return;
        }
        if (workoutToPlay == null) {
            return;
        }

        // A measurement already holding a named workout is stopped before init replaces it with
        // workoutToPlay.
        if (!workoutMeasurement.isEmpty() && workoutMeasurement.getName() != null) {
            workoutMeasurement.stop();
        }

        workoutMeasurement.init(workoutToPlay);

        // When no activity is detected, one of the receiver's primary type is started and the
        // measurement starts only in its completion; otherwise it starts right away.
        getApp(context(), app -> {
            if (!app.activityIsDetected()) {
                app.startActivityWithCompletion(Receiver.getPrimaryActivityType(), () -> {
                    workoutMeasurement.start();
                });
            } else {
                workoutMeasurement.start();
            }
        });
    }

    public void stop() {

        // Only a workout with elapsed time above zero is stopped.
        if (!isWorkoutInProgress()) {
            return;
        }

        WorkoutMeasurement workoutMeasurement = workoutContainer();

        if(workoutMeasurement == null){
            return;
        }
        workoutMeasurement.stop();
    }

    public void pause() {
        WorkoutMeasurement workoutMeasurement = workoutContainer();

        if(workoutMeasurement == null){
            return;
        }
        workoutMeasurement.pause();
    }
    public void resume() {
        WorkoutMeasurement workoutMeasurement = workoutContainer();

        if(workoutMeasurement == null){
            return;
        }
        // Resumes only a non-empty measurement that is currently paused.
        if(!workoutMeasurement.isEmpty() && workoutMeasurement.isPaused()){
            workoutMeasurement.resume();
        }
    }

    public boolean isWorkoutInProgress() {

        WorkoutMeasurement workoutMeasurement = workoutContainer();

        if (workoutMeasurement == null) {
            return false;
        }

        Workout workout = workoutMeasurement.mWorkout;

        if (workout == null) {
            return false;
        }

       // A workout that is loaded but not yet timed (elapsed time 0) counts as not in progress, so
       // stop() and loadWorkout(null) leave it alone.
       return  workout.getElapsedTime() > 0;
    }

    public void increaseIntensity() {

        WorkoutMeasurement workoutMeasurement = workoutContainer();

        if (workoutMeasurement == null) {
            return;
        }
        workoutMeasurement.increaseIntensity();

    }

    public void decreaseIntensity() {

        WorkoutMeasurement workoutMeasurement = workoutContainer();

        if (workoutMeasurement == null) {
            return;
        }
        workoutMeasurement.decreaseIntensity();
    }

    public void toggleTrainerMode() {

        WorkoutMeasurement workoutMeasurement = workoutContainer();

        if(workoutMeasurement == null){
            return;
        }

        // The toggle runs on AsyncTask's background executor, so this method returns before the
        // mode has changed.
        AsyncTask.execute(() -> {
            workoutMeasurement.toggleTrainerMode();
        });
        return ;
    }

    public void skipToNextInterval(){

        WorkoutMeasurement workoutMeasurement = workoutContainer();

        if(workoutMeasurement == null){
            return;
        }
        workoutMeasurement.skipForward();
    }

    public void backToPreviousInterval() {

        WorkoutMeasurement workoutMeasurement = workoutContainer();

        if(workoutMeasurement == null){
            return;
        }
        workoutMeasurement.skipBack();
    }
}
