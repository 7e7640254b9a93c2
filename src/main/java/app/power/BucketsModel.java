/*
 * Holds the state of a phased interval workout as public fields and turns a metric key into
 * display text and a unit. The class never assigns these fields itself; callers set them and then
 * read them back through getDisplayValue and getUnitFor. Both methods test keys in the same order:
 * the two time-left keys, the three recovery power keys, target cadence, and then the
 * MagicBucketsDetails variants. Any key that matches none of these gets a null unit and the fixed
 * text from getDisplay.
 */
package app.power;

import android.content.Context;

import com.velvono.xertebc.R;

import app.metric.MetricKey;
import app.ui2.Utils;
import singleton.StringResources;
import ui.datafield.DataField;

public class BucketsModel extends DataField {
    public double easyDuration;
    public double warmupDuration;
    public double intervalDuration;
    public double recoveryDuration;
    public double cooldownDuration;

    public double timeLeftInPhase;

    public double timeLeftTotal;

    public double endurancePower;

    public double easyRemaining;

    public double recoveryPower;

    public double recoveryRemaining;

    public double startDuration;

    public double readyRemaining;

    public double readyDuration;

    public double warmupRemaining;

    public double intervalPower;


    public double intervalRemaining;

    public double cooldownRemaining;

    public double finishedDuration;

    public double intervalElapsed;

    public double aboveThresholdTime;

    public double aboveThresholdAveragePower;

    public double challengeLevelDuration;

    public double magicIntervalsRemaining;

    public double magicIntervalsMaxChallengeLevel;

    public int phaseIndex;
    public String phaseName;
    public double targetCadence;

    /**
     * Fixed fallback text for any key that getDisplayValue does not recognise, so an unmatched key
     * shows a zero clock rather than null.
     */
    @Override public String getDisplay() { return "00:00"; }

    /**
     * The MagicBucketsDetails keys get no unit here, so they display as bare numbers or durations
     * even though getDisplayValue formats them.
     */
    @Override public String getUnitFor(MetricKey key) {
        if (key.isMagicDuration() || key.isMagicEasyDuration()) {
            return "TIME LEFT";
        }
        if (key.isMagicLowRecovery() || key.isMagicHighRecovery() || key.isMagicPeakRecovery()) {
            return StringResources.getString(R.string.phase_power_unit);
        }
        // Group and variant are compared ignoring case, so "magicbuckets"/"targetcadence" also
        // match.
        if ("MagicBuckets".equalsIgnoreCase(key.group) && "TargetCadence".equalsIgnoreCase(key.variant)) {
            return StringResources.getString(R.string.cadence_unit);
        }
        return null;
    }

    @Override public String getDisplayValue(MetricKey key) {
        // Both time-left keys use formatTime, while the details durations further down use
        // formatDuration.
        if (key.isMagicDuration()) {
            return Utils.formatTime(timeLeftInPhase);
        }
        if (key.isMagicEasyDuration()) {
            return Utils.formatTime(timeLeftTotal);
        }
        // The recovery keys map to three different powers: low shows endurancePower, high shows
        // intervalPower and peak shows recoveryPower.
        if (key.isMagicLowRecovery()) {
            return RideSession.DECIMAL_FORMAT.format(endurancePower);
        }
        if (key.isMagicHighRecovery()) {
            return RideSession.DECIMAL_FORMAT.format(intervalPower);
        }
        if (key.isMagicPeakRecovery()) {
            return RideSession.DECIMAL_FORMAT.format(recoveryPower);
        }
        if ("MagicBuckets".equalsIgnoreCase(key.group) && "TargetCadence".equalsIgnoreCase(key.variant)) {
            // A cadence of zero or below, including the default 0.0, shows "--" instead of "0".
            if (targetCadence > 0.0) {
                return RideSession.INTEGER_FORMAT.format(targetCadence);
            }
            return "--";
        }
        if ("MagicBucketsDetails".equalsIgnoreCase(key.group) && "AboveThresholdTime".equalsIgnoreCase(key.variant)) {
            return Utils.formatDuration(aboveThresholdTime);
        }
        if ("MagicBucketsDetails".equalsIgnoreCase(key.group) && "AboveThresholdAveragePower".equalsIgnoreCase(key.variant)) {
            return RideSession.INTEGER_FORMAT.format(aboveThresholdAveragePower);
        }
        if ("MagicBucketsDetails".equalsIgnoreCase(key.group) && "MagicIntervalChallengeLevelDuration".equalsIgnoreCase(key.variant)) {
            return Utils.formatDuration(challengeLevelDuration);
        }
        if ("MagicBucketsDetails".equalsIgnoreCase(key.group) && "MagicIntervalsRemaining".equalsIgnoreCase(key.variant)) {
            return RideSession.INTEGER_FORMAT.format(magicIntervalsRemaining);
        }
        if ("MagicBucketsDetails".equalsIgnoreCase(key.group) && "MagicIntervalsMaxChallengeLevel".equalsIgnoreCase(key.variant)) {
            return RideSession.INTEGER_FORMAT.format(magicIntervalsMaxChallengeLevel);
        }
        return getDisplay();
    }

    /**
     * Ten phase labels in a fixed order; nothing in this class reads them.
     */
    public static final String[] PHASE_NAMES = {
            "ENDURANCE",
            "START",
            "READY1",
            "WARMUP",
            "INTERVAL",
            "RECOVERY",
            "READY2",
            "EASY",
            "COOLDOWN",
            "FINISHED"
    };

    public BucketsModel(Context context) { super(context); }

    public double work;
    public double averagePower;
    public double maxPower;
    public double cadence;
    public double speed;
    public double distance;
    public double heartRate;
    public double energy;
}
