/*
 * Drives a power gauge view from live ride data: each power value becomes a GaugeState and is
 * drawn as coloured bands and two energy arcs. Power arrives through updateSpeed, either animated
 * from the last state or drawn at once, while raw samples only refresh the speed display.
 * Attaching to a window subscribes to the app's data pipeline and a stats source, and detaching
 * cancels both and stops any attached power and fatigue bindings. The AtomicBoolean animating flag
 * is shared between updateSpeed and its animations, so updates that arrive while it is set are
 * dropped, not queued.
 */
package com.velvono.xertebc;

import app.head2head.PowerBinding;
import head2head.SampleSink;

import app.activities.list.RevealAnimatorListener;

import app.stats.sources.SampleListener;
import app.stats.sources.StatsUpdater;

import app.model.ModelHolder;

import callbacks.UpdateListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;


import app.handler.DispatchHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui2.PersistedSetting;
import app.ui2.GaugeView;
import app.ui2.GaugeStateEvaluator;
import app.ui2.GaugeState;
import app.ui2.Utils;

import app.power.RideSession;

import app.home.DispatchRunnable;

import collectors.StatsCollector;

import app.chart.ChartSeries;

import events.EventBuilder;

import subscriptions.Subscription;

import sessions.Session;


import singleton.StringResources;

import user.ActivityTypeEvent;

public class PowerGaugeCell extends GaugeView implements SampleListener, SampleSink {
   public  final AtomicBoolean animating =new AtomicBoolean(false);

    public Session busSubscription;
    public  final static int DEFAULT_STATE=0;
    public StatsCollector powerSource;
    public StatsUpdater sourceSubscription;
    public GaugeState currentState;
    public ValueAnimator speedAnimator;
    public PowerBinding fatigueBinding;

    @Override
    public final void onSample( double sample, long duration ) {
    // Only the displayed number changes here; the bands keep their last state until the next
    // drawGauge.
    setSpeedDisplay(sample);
    postInvalidate();
    }

    public PowerGaugeCell( Context context, AttributeSet attrs ) {
        super(context, attrs);
        // At runtime initGauge runs from onAttachedToWindow instead, so only the layout editor
        // draws from the constructor.
        if (isInEditMode()) {
            initGauge();
        }
    }

    // The gauge's sections are GaugeView's bands: the coloured sections primary, the energy arcs
    // secondary.
    /** Not while a draw holds the flag. */
    public final boolean isReady() { return !drawing.get(); }
    public final void clearSections() { clearBands(); }
    public final void addSection(double start, double end, int color) { addPrimaryBand(start, end, color); }
    public final void addArc(double start, double end, int color) { addSecondaryBand(start, end, color); }
    /** The bands are in place; the next draw shows them. */
    public final void commitSections() { postInvalidate(); }
    /** Draws the last state again. */
    public final void redraw() { drawGauge(currentState); }

    public final void initGauge() {
        setLabelConverter(new DispatchHandler(21));
        if (isInEditMode()) {

            setTarget(500);


            // Sample values for the layout editor, in the order speed, peak power, used energy,
            // threshold, lower threshold, maximum energy.
            GaugeState gaugeState = new GaugeState(this,270,1000,10000,250,200,20000);

            setSpeedDisplay(270);
            drawGauge(gaugeState);
        } else {

            MainService mainService = MainService.getInstance();
            if (mainService != null) {
                // initGauge runs on every attach, so any earlier registration is dropped before a
                // new one replaces it.
                if (sourceSubscription != null) {
                    sourceSubscription.unregister();
                }

                sourceSubscription = new StatsUpdater(2, this, mainService.callbacks);
            }
            // DEFAULT_STATE doubles as a zero power and a zero duration, resetting the gauge to 0
            // with no animation time.
            double defaultValue = DEFAULT_STATE;
            long duration = DEFAULT_STATE;
            updateSpeed(defaultValue, duration);


        }
    }
    /**
     * Moves the gauge to the given power; null resets it to zero without animation.
     */
    public void setPower(Double speed) {

        if (speed != null)
            updateSpeed(speed,700);
        else {
            double defaultValue = DEFAULT_STATE;
            long duration = DEFAULT_STATE;
            updateSpeed(defaultValue, duration);
        }
    }

    /**
     * Decides whether to animate or jump to the new state, then delegates.
     */
    public final void updateSpeed(double speed, long duration) {
        // While an animation or direct draw holds the flag, the new value is discarded rather than
        // saved for later.
        if (animating.get()) {
            return;
        }

        // Needs a running service with a ride session
        MainService service = MainService.getInstance();
        app.sync2.TaskDispatcher trainingHelper = service == null ? null : service.dispatcher;
        // Without a ride session on the service's dispatcher the gauge is left as it was.
        if (trainingHelper == null || (RideSession) trainingHelper.target == null) {
            return;
        }

        ChartSeries params;
        if (fatigueBinding != null) {
            params = fatigueBinding.createSeries();
        } else {
            params = ChartSeries.createDefault();
        }

        // Only the speed comes from the caller; peak power, used energy, thresholds and energy
        // capacity come from the fatigue binding's series, or from the default series when there
        // is no binding.
        GaugeState newState = new GaugeState(this, speed, params.peakPower, params.usedEnergy, params.thresholdPower, params.lowThresholdPower, params.highIntensityEnergy);

        // On the first call the current state is seeded from the new one, so the comparison below
        // finds them equal and draws at once.
        if (currentState == null) {
            currentState = new GaugeState(this, newState);
        }

        if (newState.compareTo(currentState) == 0) {
            // No change — just redraw
            animating.set(true);
            drawGauge(newState);
            currentState = new GaugeState(this, newState);
            animating.set(false);
        } else {
            // The flag is set before the animator is built, so calls arriving during the animation
            // return early.
            animating.set(true);
            speedAnimator = ValueAnimator.ofObject(new GaugeStateEvaluator(this),
                            new GaugeState(this, currentState),
                            newState);
            speedAnimator.setDuration(duration);
            speedAnimator.setStartDelay(0);
            speedAnimator.addUpdateListener(new UpdateListener(2, this));
            speedAnimator.addListener(new RevealAnimatorListener(1, this));
            // The current state becomes the destination before the animation plays, so the next
            // comparison is made against where the gauge is heading.
            currentState = new GaugeState(this, newState);

            post(new DispatchRunnable(14,this));
        }
    }

    /**
     * Being synchronized, two calls never interleave their clearing and adding of bands; a draw is
     * skipped while GaugeView's drawing flag is set.
     */
    public final synchronized void drawGauge( GaugeState state) {
        if ( state == null || !isReady() ) {
            return;
        }

        MainService service = MainService.getInstance();
        double targetWattage;
        double thresholdWattage;
        app.sync2.TaskDispatcher trainingHelper = service == null ? null : service.dispatcher;
        if (trainingHelper != null) {
             EventBuilder chart = (EventBuilder) ((ModelHolder) trainingHelper.source).settings;
            targetWattage = ((PersistedSetting) chart.redZone).value;
            thresholdWattage = ((PersistedSetting) chart.yellowZone).value;
        } else {
            // These fallbacks, 30 and 180, equal the Red Zone and Yellow Zone defaults registered
            // in initAppData.
            thresholdWattage = 180;
            targetWattage = 30;
        }


        // All four positions come from the same mapping; recoveryAngle uses zero used energy, and
        // the other three use the state's used energy with 1, the yellow-zone value and the
        // red-zone value as their first argument.
        double recoveryAngle = StringResources.map(1, state.secondValue, state.fourthValue, 0, state.sixthValue);
        double currentPeakAngle = StringResources.map(1, state.secondValue, state.fourthValue, state.thirdValue, state.sixthValue);
        double recoveryThresholdAngle = StringResources.map(thresholdWattage, state.secondValue, state.fourthValue, state.thirdValue, state.sixthValue);
        double highIntensityAngle = StringResources.map(targetWattage, state.secondValue, state.fourthValue, state.thirdValue, state.sixthValue);

        clearSections();
        setSpeed(state.firstValue);
        double support = 10;

        // The scale ends 10 units past recoveryAngle, which gives the purple band room beyond the
        // current peak.
        double maxSpeed = recoveryAngle + support;
        double max = maxSpeed;
        setMaxSpeed(max);

        // With the editor's sample state (lower threshold 200, threshold 250) the bands run grey
        // 0–100, blue 100–200 and green 200–250, and yellow starts at 250.
        addSection(0, state.fifthValue * 0.5, -0x444445);
        addSection(state.fifthValue * 0.5, state.fifthValue, Utils.COLOR_BLUE);
        addSection(state.fifthValue, state.fourthValue, Utils.COLOR_GREEN);
        addSection(state.fourthValue, recoveryThresholdAngle, Utils.COLOR_YELLOW);
        addSection(recoveryThresholdAngle, highIntensityAngle, Utils.COLOR_ORANGE);
        addSection(highIntensityAngle, currentPeakAngle, Utils.COLOR_RED);
        addSection(currentPeakAngle, max, Utils.COLOR_PURPLE);
        // The energy left is the maximum minus the used energy; with 20000 and 5000 the arcs span
        // 0–15000 left and 15000–20000 used.
        double energyLeft = state.sixthValue - state.thirdValue;
        double startAngle = 0;
        double endAngle = energyLeft;
        addArc(startAngle, endAngle, Utils.COLOR_PINK);
        double sweepAngle =energyLeft ;
        double centerY = state.sixthValue;
        addArc(sweepAngle, centerY, Utils.COLOR_PINK_TRANSLUCENT);


        commitSections();
        postInvalidate();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pipeline subscription is only made when the application is XertApp; the gauge is
        // still initialised either way.
        Context context = getContext();
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof XertApp) {
                XertApp xertApp = (XertApp) appContext;
                y5.c_2 dataPipeline = xertApp.dataPipeline;
                ActivityTypeEvent consumer = new ActivityTypeEvent(7,this);
                 Subscription subscription =new Subscription(consumer);
                dataPipeline.subscribe(subscription);
                // Kept so onDetachedFromWindow can cancel it.
                busSubscription = subscription;
            }
        }
        initGauge();
    }


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (busSubscription != null) {
            busSubscription.cancel();
            busSubscription = null;
        }
        if (sourceSubscription != null) {
            sourceSubscription.unregister();
            sourceSubscription = null;
        }

        // The collector is stopped and its listener replaced by an empty weak reference, but the
        // powerSource field itself stays set.
        if (powerSource != null) {
            powerSource.stop();
            powerSource.listener = new WeakReference<>(null);
        }
        if (fatigueBinding != null) {
            fatigueBinding.refresh(); // a binding's refresh ends its updates
            fatigueBinding = null;
        }
    }

    /**
     * A null binding simply clears the field, and drawGauge then falls back to the default chart
     * series.
     */
    public void setAthleteFatigueSource(PowerBinding binding) {
        fatigueBinding = binding;
        if (binding != null) {
            binding.release(); // and release starts them
            // A weak reference does not keep the view alive on its own, so the binding holds the
            // gauge only while something else does.
            fatigueBinding.powerTarget = new WeakReference<>(this);
        }
    }

    public void setAthletePowerSource(StatsCollector binding) {
        powerSource = binding;
        if (binding != null) {
            // The collector starts before the listener is set, and onDetachedFromWindow undoes
            // both.
            binding.start();
            powerSource.listener = new WeakReference<>(this);
        }
    }

}
