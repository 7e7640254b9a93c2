package app.power;

import android.content.Context;

import com.velvono.xertebc.XertNative;

/**
 * The ride model's bucket and workout-state results, registered as "Buckets": RideListener copies
 * them from each sample's native result block (slot numbers as XertNative documents them) and then
 * tells the listeners. The magic-interval phase fields and the display of the MagicBuckets keys
 * come from BucketsModel.
 */
public final class WorkoutMetrics extends BucketsModel {
    /** The adaptive workout's states, by state index (slot 11). */
    public static final String[] STATE_NAMES = XertNative.STATES;

    public int stateIndex;
    public String stateName;
    /** Slot 10: target power in START and ENDURANCE (W). */
    public double baseTarget;
    /** Slot 12: target power in READY1, READY2 and qualifying INTERVAL windows (W). */
    public double readyTarget;
    /** Slot 13: target power in RECOVERY (W). */
    public double recoveryTarget;
    /** Slot 15: low XSS. */
    public double output15;
    /** Slot 16: high XSS. */
    public double output16;
    /** Slot 17: peak XSS. */
    public double output17;
    /** Slot 18: XSS still to reach today's target. */
    public double output18;
    /** Slot 19: low XSS still to reach. */
    public double output19;
    /** Slot 20: high XSS still to reach. */
    public double output20;
    /** Slot 21: peak XSS still to reach. */
    public double output21;
    /** Slot 22: share of today's target reached (0..1). */
    public double output22;
    /** Slot 24: intervals done in the current set. */
    public double output24;
    /** Slot 25: today's XSS. */
    public double output25;
    /** Slot 26: today's low XSS. */
    public double output26;
    /** Slot 27: today's high XSS. */
    public double output27;
    /** Slot 28: today's peak XSS. */
    public double output28;
    /** Slot 29: high XSS of the current interval. */
    public double output29;
    /** Slot 30: breakthrough (1 when power > MPA). */
    public double output30;
    /** Slot 31: W' left (J). */
    public double output31;
    /** Slot 32: time to exhaustion at the current power (s). */
    public double output32;
    /** Slot 33: time to recover W' at the recovery target (s). */
    public double output33;
    /** Slot 34: cadence (rpm). */
    public double output34;
    /** Slot 35: distance base (m). */
    public double output35;
    /** Slot 36: training load ftp. */
    public double output36;
    /** Slot 37: training load hie. */
    public double output37;
    /** Slot 38: training load pp. */
    public double output38;
    /** Slot 45: low work (kJ). */
    public double output45;
    /** Slot 46: high work (kJ). */
    public double output46;
    /** Slot 47: peak work (kJ). */
    public double output47;
    /** Slot 49: focus duration (s). */
    public double output49;
    /** Slot 50: MPA low point this ride (W). */
    public double output50;
    /** Slot 51: maximal effort ratio. */
    public double output51;
    /** Slot 52: samples taken. */
    public double output52;

    public WorkoutMetrics(Context context) {
        super(context);
    }
}
