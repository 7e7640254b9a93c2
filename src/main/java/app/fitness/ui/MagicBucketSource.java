package app.fitness.ui;

import app.metric.EntryList;
import app.metric.MetricKey;
import app.recording.display.RecordingDisplayConfig;

/**
 * A grid panel's source: the metric entries it shows (source and entries are the same list) and
 * the panel's label.
 */
public final class MagicBucketSource {
    public final EntryList source;
    public final EntryList entries;
    public String label;

    public MagicBucketSource(EntryList entries) {
        this.source = entries;
        this.entries = entries;
    }

    /** A panel of every field the measurement's category offers, for its details screen. */
    public static MagicBucketSource create(MetricKey measurement) {
        EntryList entries = new EntryList(0);
        for (Object field : RecordingDisplayConfig.filterFields(measurement, "")) {
            entries.add((MetricKey) field);
        }
        return new MagicBucketSource(entries);
    }
}
