/*
 * A data field with two variants fixed by the constructor. Variant 0 is built from a Context; its
 * display is derived from ride-session data and the user's power threshold for the configured MMP
 * duration, and it supplies its own names, units, limits, tag and a settings write. Variant 1 is
 * built from a ride session and service and shows maximum capacity in watts; it leaves most other
 * properties to DataField. Every override switches on variant, so adding a variant means touching
 * each method.
 */
package app.metrics;

import app.format.DurationFormatter;
import app.metric.UnitFormat;
import singleton.StringResources;
import route.tracking.AppSettings;
import app.home.ui.ConfigWriter;

import ui.datafield.DataField;

import user.UserSession;

import android.content.Context;

import com.velvono.xertebc.MainService;

import java.text.DecimalFormat;

import app.power.RideSession;

public final class MmpMetric extends DataField {
    /**
     * Either 0 or 1, fixed by which constructor runs; any value other than 0 takes the default
     * branches.
     */
    public final int variant;
    /**
     * Assigned only by the two-argument constructor; getDisplay reads it for both variants.
     */
    public RideSession session;

    @Override
    public final String getDisplay() {
        switch (this.variant) {
        case 0: {
            UserSession.getInstance();
            double b2 = UserSession.getInstance().powerThreshold;
            double d = StringResources.getMmpDuration();
            RideSession t = this.session;
            double s;
            // With a zero MMP duration, the value comes straight from
            // rideData.kalmanState.processNoise; otherwise computeStepValue gets the duration, the
            // threshold, the maximum capacity, heart rate minus cadence, and heart rate.
            if (d == 0d) {
                s = t.rideData.kalmanState.processNoise;
            } else {
                s = StringResources.computeStepValue(d, b2, t.rideData.getMaxCapacity(), (t.rideData.getHeartRate() - t.rideData.getCadence()), t.rideData.getHeartRate());
            }
            // A zero result is shown as "--" rather than as 0.
            if (s == 0d) {
                return "--";
            } else {
                return UnitFormat.wholeFormat.format(s);
            }
        }
        default:
            // Variant 1 shows maximum capacity through RideSession.INTEGER_FORMAT, and getAltUnit
            // pairs it with "W".
            return RideSession.INTEGER_FORMAT.format(this.session.rideData.getMaxCapacity());
        }
    }

    @Override
    public void scheduleTask(int i, Runnable onResult) {
        switch (this.variant) {
        case 0:
            // Only variant 0 writes settings, replacing them with a ConfigWriter built from the
            // chosen value and 5 and passing onResult along; the default branch does nothing, and
            // onResult is not run here.
            AppSettings.getInstance().replaceSettings(new ConfigWriter(i, 5), onResult);
            return;
        default:
            return;
        }
    }

    @Override
    public String getLongName() {
        switch (this.variant) {
        case 0:
            return StringResources.getString(2131952276);
        default:
            return super.getLongName();
        }
    }

    @Override
    public String getShortName() {
        switch (this.variant) {
        case 0:
            return StringResources.getString(2131952024);
        default:
            return super.getShortName();
        }
    }

    @Override
    public int getPrecision() {
        switch (this.variant) {
        case 0:
            // For variant 0, precision is the MMP duration itself, read again on each call.
            return StringResources.getMmpDuration();
        default:
            return super.getPrecision();
        }
    }

    @Override
    public final String getAltUnit() {
        switch (this.variant) {
        case 0: {
            int duration = StringResources.getMmpDuration();
            // loads UnitFormat before formatting
            DecimalFormat format = UnitFormat.decimalFormat;
            String s = DurationFormatter.formatSeconds(duration);
            // The localized pattern takes the formatted duration text as its single argument.
            return String.format(StringResources.getString(2131952026), s);
        }
        default:
            // Variant 1 always reports watts.
            return "W";
        }
    }

    @Override
    public int getMinValue() {
        switch (this.variant) {
        case 0:
            return 1200;
        default:
            return super.getMinValue();
        }
    }

    @Override
    public int getMaxValue() {
        switch (this.variant) {
        case 0:
            return 20;
        default:
            return super.getMaxValue();
        }
    }

    @Override
    public int getSpan() {
        switch (this.variant) {
        case 0:
            return 10;
        default:
            return super.getSpan();
        }
    }

    @Override
    public int getColumn() {
        switch (this.variant) {
        case 0:
            return 2;
        default:
            return super.getColumn();
        }
    }

    @Override
    public String getUnit() {
        switch (this.variant) {
        case 0: {
            int duration = StringResources.getMmpDuration();
            // loads UnitFormat before formatting
            DecimalFormat format = UnitFormat.decimalFormat;
            String s = DurationFormatter.formatSeconds(duration);
            // The duration text is the same as in getAltUnit but goes into a different pattern
            // resource.
            return String.format(StringResources.getString(2131952023), s);
        }
        default:
            return super.getUnit();
        }
    }

    @Override
    public String getTag() {
        switch (this.variant) {
        case 0:
            return "MMP";
        default:
            return super.getTag();
        }
    }

    @Override
    public String getSubtitle() {
        switch (this.variant) {
        case 0:
            return StringResources.getString(2131952025);
        default:
            return super.getSubtitle();
        }
    }

    @Override
    public String formatValue(int seconds) {
        switch (this.variant) {
        case 0: {
            // loads UnitFormat before formatting
            // seconds is a duration, so the value is formatted as time, not as a plain number.
            return DurationFormatter.formatSeconds(seconds);
        }
        default:
            return super.formatValue(seconds);
        }
    }

    public MmpMetric(Context context) {
        super(context);
        // Context-only construction gives variant 0 and leaves session unassigned.
        this.variant = 0;
    }

    public MmpMetric(RideSession session, MainService service) {
        super(service);
        // Service-based construction gives variant 1, and the service goes to the DataField
        // constructor.
        this.variant = 1;
        this.session = session;
    }
}
