package com.velvono.xertebc;

import android.content.Context;

import com.velvono.libxert.XertMath;
import com.velvono.xertebc.Fatigue.FatigueMeasurement;

/**
 * Owns the athlete's parameters and the fatigue model of the ride, and holds the model's
 * formulas: W' expenditure and recovery, the power available while fatigued, and how work
 * splits into low (up to threshold), high and peak intensity.
 */
public class ShiftController {
    /** Told once the controller of the running service is available. */
    public interface ICallback {
        void on_available(ShiftController controller);
    }

    /**
     * Calls back, on the calling thread, with the running service's controller; nothing happens
     * while no service runs. The context only has to belong to this app.
     */
    public static void request(Context context, final ICallback callback) {
        MainService service = MainService.getService();
        ShiftController controller = service != null ? service.getShiftController() : null;
        if (controller != null) {
            callback.on_available(controller);
        }
    }

    public final DefaultParameters mDefaultParameters;
    public final FatigueMeasurement mFatigueMeasurement;

    public ShiftController(MainService service) {
        mDefaultParameters = new DefaultParameters();
        mFatigueMeasurement = new FatigueMeasurement(service, this);
    }

    public FatigueMeasurement getFatigueMeasurement() {
        return mFatigueMeasurement;
    }

    /** The athlete's peak power with no fatigue. */
    public double getPmax0() {
        return mDefaultParameters.mAthleteParameters.Pmax.doubleValue();
    }

    public double getFtp() {
        return mDefaultParameters.mAthleteParameters.CriticalPower.doubleValue();
    }

    public double getWprime() {
        return mDefaultParameters.mAthleteParameters.wPrime.doubleValue();
    }

    public void resetLap() {
        mFatigueMeasurement.resetLap(this);
    }

    /** Starts the model again for the activity with the given tag (none for a fresh ride). */
    public void resetFatigueMeasurement(MainService service, String tag) {
        resetFatigueMeasurement(service, tag, false);
    }

    /** hasSpeed: the ride has a speed source. */
    public void resetFatigueMeasurement(MainService service, String tag, boolean hasSpeed) {
        mFatigueMeasurement.init(service, tag, hasSpeed);
    }

    public void resetStrain(MainService service) {
        mFatigueMeasurement.resetStrain(service);
    }

    /**
     * Seconds the athlete can hold ttePower from the present state before the power available
     * (see FatigueAdjustedPmax) falls to it. NaN at or below threshold, where it can be held
     * indefinitely.
     */
    public double TimeToExhaustion(ParameterType ttePower, double pmax, double tp, double wexp, double hie) {
        double p = ttePower.doubleValue();
        if (p <= tp || pmax <= tp || hie <= 0) return Double.NaN;
        if (p >= pmax) return 0.0;
        double wexpAtLimit = hie * Math.sqrt((pmax - p) / (pmax - tp));
        return Math.max(0.0, (wexpAtLimit - wexp) / (p - tp));
    }

    /** The power available with wexp of the hie (W') spent: pp when fresh, tp when spent. */
    public static double FatigueAdjustedPmax(double pp, double tp, double wexp, double hie) {
        return XertMath.fatigueAdjustedPmax(pp, tp, wexp, hie);
    }

    /**
     * The change of wexp per second at the given power: above threshold the excess power is
     * spent; below it, wexp recovers in proportion to itself, faster the further below threshold
     * and by base_recovery watts more.
     */
    public static double WexpRecoveryRate(double wexp, double power, double tp, double hie, double base_recovery) {
        if (power >= tp) return power - tp;
        if (hie <= 0) return 0.0;
        return -(tp - power + base_recovery) * wexp / hie;
    }

    /**
     * Seconds of riding at recoveryPower until the spent W' falls to (100 - level)% of hie.
     * Zero when already there, infinite at or above threshold.
     */
    public static double TimeToRecovery(double recoveryPower, double pmax, double tp, double wexp,
                                        double hie, double baseRecovery, Double level) {
        double target = hie * (1.0 - level / 100.0);
        if (wexp <= target) return 0.0;
        double rate = tp - recoveryPower + baseRecovery;
        if (recoveryPower >= tp || rate <= 0 || hie <= 0) return Double.POSITIVE_INFINITY;
        return hie / rate * Math.log(wexp / Math.max(target, 1e-9));
    }

    /**
     * Seconds a fresh athlete can hold power: until the spent W' brings the power available down
     * to it. Infinite at or below threshold.
     */
    public static double powerDuration(double power, double tp, double pp, double hie) {
        if (power <= tp || pp <= tp) return Double.POSITIVE_INFINITY;
        if (power >= pp) return 0.0;
        return hie * Math.sqrt((pp - power) / (pp - tp)) / (power - tp);
    }

    /** Peak-intensity share of power p: the excess over tp weighted by how near p is to pp. */
    public static double peakIntensityPower(double p, double tp, double pp) {
        if (p <= tp || pp <= tp) return 0.0;
        double excess = Math.min(p, pp) - tp;
        return excess * excess / (pp - tp);
    }

    /**
     * Peak-intensity work over duration seconds while power ramps linearly from p1 to p2
     * (midpoint rule over 100 slices).
     */
    public static double InterpolatePeakIntensityWork(double duration, double p1, double p2, double tp, double pp) {
        final int n = 100;
        double sum = 0.0;
        for (int i = 0; i < n; i++) {
            double p = p1 + (p2 - p1) * (i + 0.5) / n;
            sum += peakIntensityPower(p, tp, pp);
        }
        return sum * duration / n;
    }

    /**
     * Adds to work[0] the low-intensity work (power up to tp) and to work[1] the peak-intensity
     * work of dt seconds ramping from p1 to p2. What remains of the energy is high intensity.
     */
    public static void InterpolateEnergy(double[] work, double dt, double p1, double p2, double tp, double pp) {
        final int n = 100;
        double low = 0.0;
        for (int i = 0; i < n; i++) {
            double p = Math.max(0.0, p1 + (p2 - p1) * (i + 0.5) / n);
            low += Math.min(p, tp);
        }
        work[0] += low * dt / n;
        work[1] += InterpolatePeakIntensityWork(dt, Math.max(0.0, p1), Math.max(0.0, p2), tp, pp);
    }

    /**
     * The constant power whose low/peak work split matches liw and piw: tp when there is no peak
     * work, pp when there is no low work.
     */
    public static double getPowerFromWork(double liw, double piw, double tp, double pp) {
        if (piw <= 0) return tp;
        if (liw <= 0 || tp <= 0) return pp;
        return Math.min(pp, tp + Math.sqrt(piw / liw * (pp - tp) * tp));
    }

    /** The focus type for efforts of the given duration (Constants.focusDurations bounds). */
    public static String trainingMixType(double duration) {
        for (int i = 0; i < Constants.focusDurations.length; i++) {
            if (duration <= Constants.focusDurations[i]) return Constants.focusTypes[i];
        }
        return trainingMixType();
    }

    /** The focus of work that never rises above threshold. */
    public static String trainingMixType() {
        return Constants.focusTypes[Constants.focusTypes.length - 1];
    }

    /** The difficulty rating (0 to 5) as stars, as RatingUtils shows it. */
    public static String getDifficultyStar(double difficulty) {
        return app.sync2.RatingUtils.ratingToStars(difficulty);
    }
}
