/*
 * A data field that derives a duration in seconds from the ride session's capacity values and
 * shows it as time, or "--" when the result is zero. Variant 0 solves against the model's
 * threshold power and the PowerTargets target; any other variant uses a decay formula built from
 * the secondary target power and the model's recoverability and coefficient. Both cap the result
 * at nine hours. Names, units and range hints switch on variant the same way, and scheduleTask
 * writes a ValueUpdate tagged 2 or 3.
 */
package app.metrics;

import app.changes.ValueUpdate;
import app.common.JsonNumberParser;
import app.common.PowerTargets;
import app.format.DurationFormatter;
import app.metric.UnitFormat;
import singleton.StringResources;
import route.tracking.AppSettings;

import ui.datafield.DataField;

import user.UserSession;

import android.content.Context;

import app.sync2.TaskDispatcher;

import app.power.RideSession;

import app.model.realm.DecayParameter;

import app.ui2.PhysiologyDefaults;

import app.ui2.ScaledParameter;

import app.ui2.PersistedSetting;

import app.model.ModelHolder;

public final class TteMetric extends DataField {
    public final int variant;
    public RideSession session;
    public TaskDispatcher task;

    @Override
    public final String getDisplay() {
        switch (this.variant) {
        case 0: {
            // task.source must be a ModelHolder whose physiology is a PhysiologyDefaults, or these
            // casts throw ClassCastException.
            ModelHolder setting = (ModelHolder) this.task.source;
            ScaledParameter cpParam = (ScaledParameter) ((PhysiologyDefaults) setting.physiology).thresholdPower;
            double cp = cpParam.value;
            double d = PowerTargets.getTargetPower();
            RideSession t = this.session;
            double psmax = t.rideData.getMaxCapacity();
            double effort = (t.rideData.getHeartRate() - t.rideData.getCadence());
            double da = t.rideData.getHeartRate();
            // Example: cp 250, d 300, psmax 400, heart rate 20000, cadence 5000 give effort 15000
            // and sqrt(-50 / -150) ≈ 0.577; (15000 - 11547) / 100 ≈ 34.5 s, shown via
            // formatSeconds(34).
            double tao = (effort - Math.sqrt((cp - d) / (cp - psmax)) * da) / (psmax - d);
            // A negative or NaN result fails tao > 0 and becomes 0; NaN arises, for example, when
            // (cp - d) / (cp - psmax) is negative.
            if (tao > 0) {
                // 9 * 3600 = 32400 s; a positive infinity from psmax == d is also clamped here.
                tao = Math.min(9 * 3600.0, tao); // limit to 9 hrs
            } else {
                tao = 0;
            }
            if (Double.isNaN(tao)) {
                tao = 0;
            }
            String display;
            if (tao == 0) {
                display = "--";
            } else {
                display = DurationFormatter.formatSeconds((int) tao);
            }
            return display;
        }
        default: {
            double threshold = UserSession.getInstance().powerThreshold;
            double rd = JsonNumberParser.getSecondaryTargetPower();
            RideSession t = this.session;
            double psmax = t.rideData.getMaxCapacity();
            double effort = (t.rideData.getHeartRate() - t.rideData.getCadence());
            double da = t.rideData.getHeartRate();
            PhysiologyDefaults p = (PhysiologyDefaults) ((ModelHolder) this.task.source).physiology;
            double tc = ((PersistedSetting) p.recoverability).value;
            // coefficient must hold a Double, or the unboxing cast throws.
            double alpha = (Double) p.coefficient;
            // Example: rd / psmax = 0.5 with psmax 500 gives (e^-4 * 2 + 1) * 250 ≈ 259.2.
            double f = (Math.exp(rd * -8.0 / psmax) * (4.0 * rd / psmax) + 1.0) * (psmax - rd);
            double ea = alpha * da;
            // Continuing that example with tc 10, alpha 0.5, heart rate 20000 and effort 15000: ea
            // = 10000 and (2592 + 20000) * ln(1.5) / 259.2 ≈ 35.3 s. When effort is at most ea the
            // log is ln(1) = 0, so the display is "--".
            double tao = Math.min(9 * 3600.0, (tc * f + da) * Math.log(Math.max(effort, ea) / ea) / f);
            String display;
            if (tao == 0) {
                display = "--";
            } else {
                display = DurationFormatter.formatSeconds((int) tao);
            }
            return display;
        }
        }
    }

    @Override
    public final void scheduleTask(int period, Runnable onResult) {
        switch (this.variant) {
        case 0:
            // Both variants replace settings and pass onResult along; only the ValueUpdate tag
            // differs, 2 for variant 0 and 3 otherwise.
            AppSettings.getInstance().replaceSettings(new ValueUpdate(period, 2), onResult);
            break;
        default:
            AppSettings.getInstance().replaceSettings(new ValueUpdate(period, 3), onResult);
            break;
        }
    }

    @Override
    public final String getLongName() {
        switch (this.variant) {
        case 0:
            return StringResources.getString(2131952275);
        default:
            return StringResources.getString(2131952275);
        }
    }

    @Override
    public final String getShortName() {
        switch (this.variant) {
        case 0:
            return StringResources.getString(2131952349);
        default:
            return StringResources.getString(2131952353);
        }
    }

    @Override
    public final int getPrecision() {
        switch (this.variant) {
        case 0:
            // The precision is the target power itself, so it follows whichever target the
            // variant's formula uses.
            return PowerTargets.getTargetPower();
        default:
            return JsonNumberParser.getSecondaryTargetPower();
        }
    }

    @Override
    public final String getAltUnit() {
        switch (this.variant) {
        case 0: {
            String s = StringResources.getString(2131952351);
            double d = PowerTargets.getTargetPower();
            return String.format(s, UnitFormat.wholeFormat.format(d));
        }
        default: {
            String s = StringResources.getString(2131952355);
            double d = JsonNumberParser.getSecondaryTargetPower();
            return String.format(s, UnitFormat.wholeFormat.format(d));
        }
        }
    }

    @Override
    public final int getMinValue() {
        switch (this.variant) {
        case 0: {
            UserSession g = UserSession.getInstance();
            double r = g.powerThreshold;
            // Rounds down to a multiple of 10 and then takes 10 more off; e.g. 257 gives 257 - 10
            // - 7 = 240, and 250 gives 240.
            return (int) (r - 10 - r % 10);
        }
        default: {
            UserSession user = UserSession.getInstance();
            double ftp = user.ftp;
            // The default branch uses ftp, whereas variant 0 uses powerThreshold.
            return (int) (ftp - 10 - ftp % 10);
        }
        }
    }

    @Override
    public final int getMaxValue() {
        switch (this.variant) {
        case 0:
            // Rounds ftp up to the next multiple of 10, strictly above it; e.g. 257 gives 260, and
            // 250 also gives 260.
            int value = (int) UserSession.getInstance().ftp;
            return value + 10 - value % 10;
        default:
            return 0;
        }
    }

    @Override
    public final int getSpan() {
        switch (this.variant) {
        case 0:
            return 10;
        default:
            return 10;
        }
    }

    @Override
    public final int getColumn() {
        switch (this.variant) {
        case 0:
            return 2;
        default:
            return 2;
        }
    }

    @Override
    public final String getUnit() {
        switch (this.variant) {
        case 0: {
            double d = PowerTargets.getTargetPower();
            String s = UnitFormat.wholeFormat.format(d);
            return String.format(StringResources.getString(2131952348), s);
        }
        default: {
            double d = JsonNumberParser.getSecondaryTargetPower();
            String s = UnitFormat.wholeFormat.format(d);
            return String.format(StringResources.getString(2131952352), s);
        }
        }
    }

    @Override
    public String getTag() {
        switch (this.variant) {
        case 0:
            return "TTE";
        default:
            return super.getTag();
        }
    }

    @Override
    public final String getSubtitle() {
        switch (this.variant) {
        case 0:
            return StringResources.getString(2131952350);
        default:
            return StringResources.getString(2131952354);
        }
    }

    /**
     * Variant 0 selects the threshold-power formula and any other value selects the default
     * branches; getDisplay dereferences session and task, so both must be assigned before it runs.
     */
    public TteMetric(Context context, int variant) {
        super(context);
        this.variant = variant;
    }
}
