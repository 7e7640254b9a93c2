/*
 * Holds eight values in Object fields and has two uses. bind looks up a fixed set of views under a
 * root view and stores eight of them, throwing if any required view is missing, and the getters
 * return them under view names. The no-argument constructor instead builds the physiology settings
 * with defaults, bounds and step sizes. It keeps seven of them in fields, along with a plain 0.03
 * coefficient, and creates the rest without keeping a reference. The fields are typed Object so
 * both uses can share them.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.factory.ViewFinder;

public final class PhysiologyDefaults {
    /**
     * Holds the title view after bind, or the threshold power setting after the no-argument
     * constructor.
     */
    public final Object thresholdPower;

    public final Object highIntensityEnergy;

    public final Object peakPower;

    public final Object recoverability;

    public final Object carbBias;

    public final Object coefficient;

    public final Object bodyMass;

    public final Object peakGrossEfficiency;

    /**
     * Parameters map to fields in order except the last three: the sixth goes to bodyMass, the
     * seventh to peakGrossEfficiency and the eighth to coefficient, matching the getters for the
     * badge, description and footer.
     */
    public PhysiologyDefaults(final Object first, final Object second, final Object third, final Object fourth, final Object fifth, final Object sixth, final Object seventh, final Object eighth) {
        this.thresholdPower = first;
        this.highIntensityEnergy = second;
        this.peakPower = third;
        this.recoverability = fourth;
        this.carbBias = fifth;
        this.bodyMass = sixth;
        this.peakGrossEfficiency = seventh;
        this.coefficient = eighth;
    }

    public static PhysiologyDefaults bind(final View rootView) {
        // i always holds the id being checked, so when a lookup fails the exception below names
        // that id's resource.
        int i = 2131361867;
        // This image view, the relative layout and the linear layout below must exist, but they
        // are not passed on.
        if ((ImageView) ViewFinder.find(rootView, 2131361867) != null) {
            i = 2131361872;
            TextView titleText = (TextView) ViewFinder.find(rootView, 2131361872);
            if (titleText != null) {
                i = 2131362050;
                TextView valueText = (TextView) ViewFinder.find(rootView, 2131362050);
                if (valueText != null) {
                    i = 2131362296;
                    ImageView iconView = (ImageView) ViewFinder.find(rootView, 2131362296);
                    if (iconView != null) {
                        i = 2131362445;
                        TextView subtitleText = (TextView) ViewFinder.find(rootView, 2131362445);
                        if (subtitleText != null) {
                            i = 2131362485;
                            TextView unitText = (TextView) ViewFinder.find(rootView, 2131362485);
                            if (unitText != null) {
                                i = 2131362579;
                                if ((RelativeLayout) ViewFinder.find(rootView, 2131362579) != null) {
                                    i = 2131362656;
                                    ImageView badgeIcon = (ImageView) ViewFinder.find(rootView, 2131362656);
                                    if (badgeIcon != null) {
                                        i = 2131362895;
                                        if ((LinearLayout) ViewFinder.find(rootView, 2131362895) != null) {
                                            i = 2131363102;
                                            TextView descriptionText = (TextView) ViewFinder.find(rootView, 2131363102);
                                            if (descriptionText != null) {
                                                i = 2131363196;
                                                TextView footerText = (TextView) ViewFinder.find(rootView, 2131363196);
                                                if (footerText != null) {
                                                    // Requires the root to be a ConstraintLayout; any
                                                    // other root type throws ClassCastException here.
                                                    ConstraintLayout layout = (ConstraintLayout) rootView;
                                                    return new PhysiologyDefaults(titleText, valueText, iconView, subtitleText, unitText, badgeIcon, descriptionText, footerText);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, a root that has the title but no
        // value view throws naming the value view's resource, because i was set to that id just
        // before the lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    // Creates the physiology settings with their default values and ranges.
    public PhysiologyDefaults() {
        // Arguments follow ScaledParameter: group, default, minimum, maximum, step, label, units,
        // order, roles, mode. Mode 0 prints with no decimals, so 250 shows as "250".
        this.thresholdPower = new ScaledParameter(
                "Physiology",
                250, 50, 600, 5,
                "Threshold Power",
                "W", 0, new UserRole[0],
                0);

        // Mode 1 stores 20000, but getValue and toString give 20.0, the same scale as the 5 and 60
        // bounds; setValue(25) would store 25000.
        this.highIntensityEnergy = new ScaledParameter(
                "Physiology",
                20000, 5, 60, 1,
                "High Intensity Energy",
                "kJ", 0, new UserRole[0],
                1);

        // PersistedSetting takes the same leading arguments as ScaledParameter, without the mode,
        // and roles are optional at the end.
        new PersistedSetting(
                "Physiology",
                85, 40, 130, 1,
                "Cadence at Threshold\0",
                "RPM", 0);
        new PersistedSetting(
                "Physiology",
                0.3, 0, 0.7, 0.05,
                "Fibre Composition",
                "N/A", 1);

        new PersistedSetting(
                "Physiology",
                186, 80, 250, 1,
                "Maximum Heart Rate",
                "BPM", 0);

        // Mode 2 falls to the default branches in ScaledParameter, so it reads and prints like
        // mode 0.
        this.peakPower = new ScaledParameter(
                "Physiology",
                1000, 200, 3000, 25,
                "Peak Power",
                "W", 0, new UserRole[0],
                2);

        new PersistedSetting(
                "Physiology",
                0.5, 0.3, 0.9, 0.05,
                "Standing Factor",
                "N/A", 1);
        // The default of 0 lies inside a range that allows negative values down to -50.
        this.recoverability = new PersistedSetting(
                "Physiology",
                0, -50, 600, 5,
                "Recoverability",
                "secs", 1);
        this.carbBias = new PersistedSetting(
                "Physiology",
                1.5, -10, 10, 0.1,
                "Carb Bias",
                "", 1);

        new PersistedSetting(
                "Physiology",
                60, 30, 100, 1,
                "Minimum Heart Rate",
                "BPM", 0);
        new PersistedSetting(
                "Physiology",
                6, -6, 10, 0.25,
                "HR Phase Offset",
                "secs", 1);
        new PersistedSetting(
                "Physiology",
                14, 3, 40, 1,
                "HR Slope Window",
                "secs", 1);
        // Created with UserRole.TESTER_DERIVED_POWER, like Max Sweat Rate and BPM Heat Impact
        // below.
        new PersistedSetting(
                "Physiology",
                10, 1, 50, 0.25,
                "HRV Factor",
                "", 1,
                UserRole.TESTER_DERIVED_POWER);
        new PersistedSetting(
                "Physiology",
                2, 0.1, 3, 0.1,
                "HR Off-transient Multiple",
                "secs", 1);

        // A fixed Double, not a setting, so getFooterText returns 0.03 after this constructor.
        this.coefficient = 0.03;
        new PersistedSetting(
                "Physiology",
                40, 38, 42, 0.25,
                "Max Core Temperature",
                "*C", 1);
        new PersistedSetting(
                "Physiology",
                37.5, 37, 39.5, 0.25,
                "Sweat Start Temperature",
                "*C", 1);
        // Kept in a field: default 70 within 20 to 300, step 1.
        this.bodyMass = new PersistedSetting(
                "Physiology",
                70, 20, 300, 1,
                "Body Mass",
                "kg", 0);
        new PersistedSetting(
                "Physiology",
                1.5, 0.5, 4, 0.25,
                "Max Sweat Rate",
                "L/hr", 1,
                UserRole.TESTER_DERIVED_POWER);
        new PersistedSetting(
                "Physiology",
                2.25, 0, 5, 0.25,
                "BPM Heat Impact",
                "BPM/*C", 1,
                UserRole.TESTER_DERIVED_POWER);

        this.peakGrossEfficiency = new PersistedSetting(
                "Physiology",
                23, 19, 30, 1,
                "Peak Gross Efficiency",
                "%", 1);
        // BooleanParameter takes no bounds, step or units: only group, value, label, order and
        // roles.
        new BooleanParameter(
                "Physiology",
                Boolean.FALSE,
                "Adjust Fatigue For Cadence",
                1, new UserRole[0]);

        // The three carb settings use order 2 and the TESTER_CARB_DEPLETION role.
        new PersistedSetting(
                "Physiology",
                500, 200, 1000, 10,
                "Total Carb Capacity",
                "g", 2, UserRole.TESTER_CARB_DEPLETION);
        new PersistedSetting(
                "Physiology",
                30, 0, 100, 5,
                "Carb Ingestion Rate",
                "g/h", 2, UserRole.TESTER_CARB_DEPLETION);
        new PersistedSetting(
                "Physiology",
                30, 0, 100, 5,
                "Carbs per Food event",
                "g", 2, UserRole.TESTER_CARB_DEPLETION);
    }

    // The bound views under their layout names, as PeriodStatsActivity reads them.
    public final Object getTitleText() {
        return thresholdPower;
    }

    /**
     * After the no-argument constructor this returns the high intensity energy setting rather than
     * a view.
     */
    public final Object getValueText() {
        return highIntensityEnergy;
    }

    public final Object getIconView() {
        return peakPower;
    }

    public final Object getSubtitleText() {
        return recoverability;
    }

    public final Object getBadgeIcon() {
        return bodyMass;
    }

    public final Object getDescriptionText() {
        return peakGrossEfficiency;
    }

    public final Object getFooterText() {
        // Returns coefficient, which is 0.03 after the no-argument constructor rather than a view.
        return coefficient;
    }
}
