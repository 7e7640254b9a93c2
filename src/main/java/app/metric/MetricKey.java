/*
 * Identifies a displayed metric by a group and a variant and maps it to a live DataField, a unit
 * label and a caption. resolveKey turns the pair into a field key through RecordingDisplayConfig's
 * keys map, and resolveSource looks that key up on the running MainService. The is… predicates
 * match fixed group and variant pairs and select the branches of unitLabel and describe.
 */
package app.metric;

import app.session.SessionManager;

import com.velvono.xertebc.MainService;

import singleton.StringResources;

import app.recording.display.RecordingDisplayConfig;

import ui.datafield.DataField;
import ui.datafield.SwitchableDataField;

import java.util.HashMap;

public final class MetricKey implements DisplayItem {
    public final String group;
    public final String variant;
    public final int version;

    public MetricKey(String group) {
        // The one-argument form uses version 1 and variant Current.
        this(group, 1, "Current");
    }

    public MetricKey(String group, int version, String variant) {
        this.group = group;
        this.variant = variant;
        this.version = version;
    }

    /**
     * Never returns null: an empty key, an absent MainService or an unknown field each yields a
     * fresh SwitchableDataField(null, 0).
     */
    public final DataField resolveSource() {
        String resolveKey = resolveKey();
        if (StringResources.isEmpty(resolveKey)) {
            return new SwitchableDataField(null, 0);
        }
        MainService mainService = MainService.getInstance();
        if (mainService == null) {
            return new SwitchableDataField(null, 0);
        }
        DataField field = mainService.getField(resolveKey);
        return field == null ? new SwitchableDataField(null, 0) : field;
    }

    /**
     * When the keys map has no entry for makeKey(group, variant), the bare group is used; for
     * example, group Power with no mapping resolves to Power.
     */
    public final String resolveKey() {
        String group = this.group;
        String variant = this.variant;
        String makeKey = RecordingDisplayConfig.makeKey(group, variant);
        String mapped = (String) ((HashMap) RecordingDisplayConfig.getInstance().keys).get(makeKey);
        return mapped != null ? mapped : group;
    }

    /**
     * The Time, Geo, Xert and Weather checks compare case-sensitively, while the MagicBuckets
     * checks ignore case.
     */
    public final boolean isElapsedTime() {
        return "Time".equals(this.group) && "ElapsedTime".equals(this.variant);
    }

    public final boolean isGeoDistance() {
        return "Geo".equals(this.group) && "Distance".equals(this.variant);
    }

    public final boolean isMagicDuration() {
        return "MagicBuckets".equalsIgnoreCase(this.group) && "MagicDuration".equalsIgnoreCase(this.variant);
    }

    public final boolean isMagicEasyDuration() {
        return "MagicBuckets".equalsIgnoreCase(this.group) && "EasyDuration".equalsIgnoreCase(this.variant);
    }

    public final boolean isMagicHighRecovery() {
        return "MagicBuckets".equalsIgnoreCase(this.group) && "HighRecoveryDays".equalsIgnoreCase(this.variant);
    }

    public final boolean isMagicLowRecovery() {
        return "MagicBuckets".equalsIgnoreCase(this.group) && "LowRecoveryDays".equalsIgnoreCase(this.variant);
    }

    public final boolean isMagicPeakRecovery() {
        return "MagicBuckets".equalsIgnoreCase(this.group) && "PeakRecoveryDays".equalsIgnoreCase(this.variant);
    }

    public final boolean isMovingTime() {
        return "Time".equals(this.group) && "MovingTime".equals(this.variant);
    }

    public final boolean isRelativePower() {
        return "Xert".equals(this.group) && "RelativePower".equals(this.variant);
    }

    public final boolean isSunrise() {
        return "Weather".equals(this.group) && "Sunrise".equals(this.variant);
    }

    public final boolean isSunset() {
        return "Weather".equals(this.group) && "Sunset".equals(this.variant);
    }

    public final boolean isTimeOfDay() {
        // Variant time of day matches under either the Time or the System group.
        return ("Time".equals(this.group) && "time of day".equals(this.variant)) || ("System".equals(this.group) && "time of day".equals(this.variant));
    }

    /** Metrics of the trainer group, which an indoor session shows without a details screen. */
    public final boolean isTrainerOnly() {
        return "Trainer".equals(this.group);
    }

    /** Every key of the Time group; these open the time details screen. */
    public final boolean isTimeBased() {
        return "Time".equals(this.group);
    }

    /** The magic bucket durations, shown on the time details screen too. */
    public final boolean isDuration() {
        return isMagicDuration() || isMagicEasyDuration();
    }

    public final boolean isXertMpa() {
        return "Xert".equals(this.group) && "Mpa".equals(this.variant);
    }

    /**
     * Distance and Mpa in any group, and Geo ElevationGain or Geo Grade ignoring case, read the
     * labels map keyed by the variant alone and give an empty string when it has no entry; every
     * other key returns its group, so Power Average gives Power.
     */
    public final String unitLabel() {
        if ("Distance".equals(this.variant)) {
            String label = (String) ((HashMap) RecordingDisplayConfig.getInstance().labels).get(this.variant);
            return label != null ? label : "";
        } else if ("Mpa".equals(this.variant)) {
            String label = (String) ((HashMap) RecordingDisplayConfig.getInstance().labels).get(this.variant);
            return label != null ? label : "";
        } else if (("Geo".equalsIgnoreCase(this.group) && "ElevationGain".equalsIgnoreCase(this.variant)) || ("Geo".equalsIgnoreCase(this.group) && "Grade".equalsIgnoreCase(this.variant))) {
            String label = (String) ((HashMap) RecordingDisplayConfig.getInstance().labels).get(this.variant);
            return label != null ? label : "";
        } else {
            return this.group;
        }
    }

    /**
     * Only group and variant are compared, so keys that differ in version alone are equal and
     * collapse in hashed collections.
     */
    @Override public final boolean equals(Object obj) {
        return (obj instanceof MetricKey) && ((MetricKey) obj).group.equals(this.group) && ((MetricKey) obj).variant.equals(this.variant);
    }

    /**
     * Hashes the same two fields that equals compares, as group's hash times 31 plus variant's,
     * counting a null field as 0.
     */
    @Override public final int hashCode() {
        return (this.group == null ? 0 : this.group.hashCode()) * 31 + (this.variant == null ? 0 : this.variant.hashCode());
    }

    /**
     * Chooses a caption by mode: any mode containing default uses the configured label with two
     * overrides, details and config build a variant-based caption, and every other mode falls back
     * to unitLabel.
     */
    public final String describe(String mode) {
        if (mode.contains("default")) {
            if ("Weather".equals(this.group) && "Temperature".equalsIgnoreCase(this.variant)) {
                // Weather Temperature gets its own upper-cased caption only while
                // SessionManager.isJoinable() is true; otherwise it continues to the
                // relative-power check.
                SessionManager.getInstance();
                if (SessionManager.isJoinable()) {
                    return StringResources.getString(2131952140).toUpperCase();
                }
            }
            if (isRelativePower()) {
                // Relative power takes its caption from the live field's subtitle rather than from
                // the configuration.
                return resolveSource().getSubtitle();
            }
            return RecordingDisplayConfig.getLabel(this);
        } else if (!mode.equals("details") && !mode.equals("config")) {
            return unitLabel();
        } else {
            // These overrides apply only in config mode; details mode goes straight to the
            // Current, Average and Max checks.
            if (mode.equals("config")) {
                if (isGeoDistance()) {
                    return StringResources.getString(2131951793);
                }
                if ("Weather".equals(this.group) && "RelativeWindBearing".equals(this.variant)) {
                    return StringResources.getString(2131952210);
                }
                if (isMagicLowRecovery()) {
                    return StringResources.getString(2131951918);
                }
                if (isMagicHighRecovery()) {
                    return StringResources.getString(2131951869);
                }
                if (isMagicPeakRecovery()) {
                    return StringResources.getString(2131952152);
                }
            }
            // For Current, Average and Max the caption is a string resource in capitals whatever
            // the group, so Power Average in details mode shows the Average resource upper-cased.
            if ("Current".equals(this.variant)) {
                return StringResources.getString(2131951769).toUpperCase();
            }
            if ("Average".equals(this.variant)) {
                return StringResources.getString(2131951679).toUpperCase();
            }
            if ("Max".equals(this.variant)) {
                return StringResources.getString(2131952015).toUpperCase();
            }
            // Moving time keeps its resource text without upper-casing.
            if (isMovingTime()) {
                return StringResources.getString(2131952033);
            }
            // Any other key falls back to the same configured label that default mode uses.
            return RecordingDisplayConfig.getLabel(this);
        }
    }
}
