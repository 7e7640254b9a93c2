package com.velvono.common.util;

import com.velvono.xertebc.ParameterType;
import com.velvono.xertebc.Utils.MainThread;
import com.revinate.guava.util.concurrent.RateLimiter;

/**
 * We send commands to the trainer to change its settings. However there is a limit on how fast
 * we can send commands.
 * To deal with this limit, when we want to make a change to the trainer state, we gate
 * using this rate limiter.
 *  1) If we can immediately send the command without hitting the rate limit, send it.
 *  2) If we can't then set up a call to send it in the future.
 *  3) A queued intensity update applies the whole pending step when it runs, so requests that
 *  arrive after it was queued are taken into account.
 *
 *  Both kinds of trainer change share one RateLimiter:
 *
 *    - units (trainer intensity) eg. watts/simulated-resistance
 *    - mode (setting of default/erg and smart modes)
 *
 *  We keep a step variable, which is a running sum of user requested changes that have not
 *  yet been sent off to the trainer.
 */
public class RateLimitedTrainerUpdater {
    /** The maximum number of control point messages we can send per second */
    static public double RatePerSecond = 1.0;

    public double    step = 0.0; // pending intensity change, in units of the parameter

    /*
        two basic methods: setting the trainer intensity and the trainer mode.
     */
    public RateLimiter rateLimiter = RateLimiter.create(RatePerSecond);

    /**
     * Adds the request to the pending step and applies it now if the limiter allows, otherwise
     * later. onUpdateFinished may be null and always runs after the value is set.
     */
    public void updateTrainerIntensity(ParameterType parameterType, double increment, Runnable onUpdateFinished) {
        // Accumulate before deciding, so a request refused by the limiter is still carried by
        // whichever update runs next.
        step += increment;

        Runnable update = () -> {
            // Reads step when the update runs, not when it was queued, so every increment added in
            // between is applied at once. Example: value 200, unit 5, step 3 gives 215.
            double newValue = parameterType.doubleValue() + parameterType.unit * step;

            // Clamp to the parameter's own range. A large accumulated step lands on max or min
            // rather than past it.
            if (newValue > parameterType.max)
                newValue = parameterType.max;
            else if (newValue < parameterType.min)
                newValue = parameterType.min;

            parameterType.setValue(newValue);
            // Reset only after applying, so the next request starts a fresh running sum.
            step = 0;
        };

        if (rateLimiter.tryAcquire()) {
            update.run();

            if (onUpdateFinished != null)
                onUpdateFinished.run();
        } else {
            // how far in the future does the rate limiter allow us to update trainer intensity?
            long nextCommandTimeInMillis = rateLimiter.acquireNowOrGetWaitTime();

            // With no positive wait nothing is scheduled here; step keeps the increment for the
            // next call.
            if (nextCommandTimeInMillis > 0) {
                MainThread.runAfterDelayInMillis(nextCommandTimeInMillis / 1000, () -> {
                    update.run();

                    if (onUpdateFinished != null)
                        onUpdateFinished.run();
                });
            }
        }
    }

    /**
     * Unlike intensity, modes are not accumulated: each call, queued or immediate, sets its own
     * _value. Mode and intensity share one limiter, so a mode change also delays intensity
     * updates.
     */
    public void updateTrainerMode(ParameterType parameterType, int _value, Runnable onUpdateFinished) {
        if (rateLimiter.tryAcquire()) {
            parameterType.setValue(_value);

            if (onUpdateFinished != null)
                onUpdateFinished.run();
        } else {
            // how far in the future does the rate limiter allow us to update trainer mode?
            long nextCommandTimeInMillis = rateLimiter.acquireNowOrGetWaitTime();

            if (nextCommandTimeInMillis > 0) {
                MainThread.runAfterDelayInMillis(nextCommandTimeInMillis / 1000, () -> {
                    parameterType.setValue(_value);

                    if (onUpdateFinished != null)
                        onUpdateFinished.run();
                });
            }
        }
    }
}
